/*
 * Minimal read-only user identity: guid, login name and display name.
 */
package com.melnelor.dcc.security.api.account;

import java.io.Serializable;

/**
 * 用户的基本身份。
 */
public interface BaseUser extends Serializable {

    String getGuid();

    String getLoginname();

    String getName();

}
