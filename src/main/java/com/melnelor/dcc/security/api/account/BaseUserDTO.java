/*
 * Serializable, mutable implementation of BaseUser, with a no-argument constructor plus setters,
 * and a constructor that takes all three values.
 */
package com.melnelor.dcc.security.api.account;

/**
 * 用户的基本身份：登录名、姓名和 guid。
 */
public class BaseUserDTO implements BaseUser {

    private static final long serialVersionUID = -1442287398217763466L;

    private String loginname;
    private String name;
    private String guid;

    public BaseUserDTO() {
    }

    /**
     * The order is login name, name, guid; swapping the first two strings still compiles, so call
     * sites need care.
     */
    public BaseUserDTO(String loginname, String name, String guid) {
        this.loginname = loginname;
        this.name = name;
        this.guid = guid;
    }

    @Override
    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

}
