/*
 * Link between a realm and an org, held as a pair of guids.
 */
package com.melnelor.dasc.account.api;

/**
 * 领域与单位的关联
 */
public interface RealmOrg {

    String getOrgGuid();

    void setOrgGuid(String orgGuid);

    String getRealmGuid();

    void setRealmGuid(String realmGuid);
}
