/*
 * Link stating that a user manages a realm, held as a pair of guids.
 */
package com.melnelor.dasc.account.api;

/**
 * 领域经理：用户管理某个领域
 */
public interface RealmManager {

    String getUserGuid();

    void setUserGuid(String userGuid);

    String getRealmGuid();

    void setRealmGuid(String realmGuid);
}
