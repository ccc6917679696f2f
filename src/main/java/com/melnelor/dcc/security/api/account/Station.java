/*
 * Read-only triple that links a role, an organization and a user by guid.
 */
package com.melnelor.dcc.security.api.account;

import java.io.Serializable;

/**
 * 用户在某个机构中担任的岗位角色。
 */
public interface Station extends Serializable {

    String getRoleGuid();

    String getOrgGuid();

    String getUserGuid();

}
