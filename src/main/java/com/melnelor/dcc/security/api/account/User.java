/*
 * Contract for a user record: identity, contact data, state, type, lock and staff flags,
 * passwords, sort number and level. Setters exist only for some of these, such as login name,
 * state, lock flag, passwords and sort number.
 */
package com.melnelor.dcc.security.api.account;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户。
 */
public interface User extends Serializable {

    Integer getId();

    String getGuid();

    String getLoginName();

    void setLoginName(String loginName);

    String getUserName();

    String getEmail();

    String getIconUrl();

    String getPostcode();

    String getRemark();

    String getMobilephone();

    Integer getState();

    void setState(Integer state);

    Integer getUserType();

    void setUserType(Integer userType);

    Boolean getIsLocked();

    void setIsLocked(Boolean isLocked);

    /**
     * Write-only here: the interface declares a setter for the login fail count but no getter.
     */
    void setLoginFailCount(Integer loginFailCount);

    /**
     * Returns the stored password text; this interface does not fix how it is encoded.
     */
    String getLoginPwd();

    void setLoginPwd(String loginPwd);

    String getSignPwd();

    void setSignPwd(String signPwd);

    Integer getSortNo();

    void setSortNo(Integer sortNo);

    Boolean getIsInStaff();

    void setIsInStaff(Boolean isInStaff);

    String getLevel();

    void setLevel(String level);

    /**
     * Also write-only in this interface; there is no getter for the creation date.
     */
    void setCreateDate(Date createDate);

}
