/*
 * Lightweight user summary with id, guid, names, state, lock and staff flags and job number, all
 * as plain nullable properties.
 */
package com.melnelor.dcc.security.api.account;

/**
 * 用户的简要信息：用户名、登录名、状态、是否被锁定、是否在编、工号和 guid。
 */
public class SimpleUserDTO {


    private Integer id;
    private String guid;
    private String userName;
    /**
     * The field is spelled loginName, unlike the loginname accessor in BaseUser.
     */
    private String loginName;
    /**
     * Integer code copied as is; this class gives it no meaning.
     */
    private Integer state;
    /**
     * The Boolean wrappers allow null, which is distinct from false.
     */
    private Boolean isLocked;
    private Boolean isInStaff;
    /**
     * Kept as text, so leading zeros are preserved.
     */
    private String jobNumber;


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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public Boolean getIsInStaff() {
        return isInStaff;
    }

    public void setIsInStaff(Boolean isInStaff) {
        this.isInStaff = isInStaff;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

}
