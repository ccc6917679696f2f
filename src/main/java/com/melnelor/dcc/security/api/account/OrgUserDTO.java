/*
 * Data transfer object for a user's position in an organization. It holds the numeric ids and
 * guids of the link, the org and the user, plus the manager flag, the sort number and copies of
 * the user's name and login name. It does not implement OrgUser, although it has the same getters.
 */
package com.melnelor.dcc.security.api.account;

/**
 * 岗位数据传输对象，带用户名和登录名。
 */
public class OrgUserDTO {


    private Integer id;
    private String guid;
    private String orgGuid;
    private String userGuid;
    /**
     * Boxed Boolean, so null is possible alongside true and false.
     */
    private Boolean isManager;
    private Integer sortNo;
    /**
     * Numeric ids sit beside the guids; nothing here keeps orgId and orgGuid, or userId and
     * userGuid, pointing at the same record.
     */
    private Integer orgId;
    private Integer userId;
    /**
     * Plain copies of the user's names; changing the user elsewhere does not update them.
     */
    private String userName;
    private String userLoginName;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getOrgGuid() {
        return orgGuid;
    }

    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public Boolean getIsManager() {
        return isManager;
    }

    public void setIsManager(Boolean isManager) {
        this.isManager = isManager;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

}
