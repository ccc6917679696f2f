/*
 * Read-only link of a user to an organization, with a sort number and a manager flag.
 */
package com.melnelor.dcc.security.api.account;

import java.io.Serializable;

/**
 * 用户在机构中的岗位。
 */
public interface OrgUser extends Serializable {

    Integer getSortNo();

    String getOrgGuid();

    String getUserGuid();

    Boolean getIsManager();

}
