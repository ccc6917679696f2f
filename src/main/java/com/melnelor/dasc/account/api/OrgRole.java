/*
 * Link between an org and a role it offers, with a sort number that orders the roles within the
 * org.
 */
package com.melnelor.dasc.account.api;

/**
 * 机构岗位角色：机构可以设置的岗位角色。
 */
public interface OrgRole {

    String getOrgGuid();

    void setOrgGuid(String orgGuid);

    String getRoleGuid();

    void setRoleGuid(String roleGuid);

    int getSortNo();

    void setSortNo(int sortNo);
}
