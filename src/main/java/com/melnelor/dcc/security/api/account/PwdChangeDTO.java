/*
 * Request body for a password change: for the user named by userGuid it holds an old, a new and a
 * confirming value, both for the login password and for the signing password. It is a plain bean
 * whose setters only assign and whose getters only return, so any check that the new and
 * confirming values match, or that a group is filled in at all, has to happen wherever the DTO is
 * read.
 */
package com.melnelor.dcc.security.api.account;

/**
 * 修改密码的请求：登录密码和签名密码各有原密码、新密码和确认密码。
 */
public class PwdChangeDTO {


    private String userGuid;
    private String oldLoginPwd;
    private String newLoginPwd;
    private String confirmLoginPwd;
    private String oldSignPwd;
    private String newSignPwd;
    private String confirmSignPwd;


    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getOldLoginPwd() {
        return oldLoginPwd;
    }

    public void setOldLoginPwd(String oldLoginPwd) {
        this.oldLoginPwd = oldLoginPwd;
    }

    public String getNewLoginPwd() {
        return newLoginPwd;
    }

    public void setNewLoginPwd(String newLoginPwd) {
        this.newLoginPwd = newLoginPwd;
    }

    public String getConfirmLoginPwd() {
        return confirmLoginPwd;
    }

    public void setConfirmLoginPwd(String confirmLoginPwd) {
        this.confirmLoginPwd = confirmLoginPwd;
    }

    public String getOldSignPwd() {
        return oldSignPwd;
    }

    public void setOldSignPwd(String oldSignPwd) {
        this.oldSignPwd = oldSignPwd;
    }

    public String getNewSignPwd() {
        return newSignPwd;
    }

    public void setNewSignPwd(String newSignPwd) {
        this.newSignPwd = newSignPwd;
    }

    public String getConfirmSignPwd() {
        return confirmSignPwd;
    }

    public void setConfirmSignPwd(String confirmSignPwd) {
        this.confirmSignPwd = confirmSignPwd;
    }

}
