/*
 * Holds who is acting on a request: the login name of the acting user and, when acting as someone
 * else, the login name of the real user. Both are plain strings set independently.
 */
package com.melnelor.dcc.security.auth.api;

/**
 * 当前操作：操作者的登录名，以及以他人身份操作（代理、模拟登录）时真实用户的登录名。
 * 这里是产品登录服务的替身：由请求参数 currentUserLoginName、originalUserLoginName 绑定。
 */
public class CurrentAction {


    private String currentUserLoginName;
    /**
     * Nothing links this to the current login name; when no one is acting for another, it stays
     * whatever the binder set, possibly null.
     */
    private String originalUserLoginName;


    public String getCurrentUserLoginName() {
        return currentUserLoginName;
    }

    public void setCurrentUserLoginName(String currentUserLoginName) {
        this.currentUserLoginName = currentUserLoginName;
    }

    public String getOriginalUserLoginName() {
        return originalUserLoginName;
    }

    public void setOriginalUserLoginName(String originalUserLoginName) {
        this.originalUserLoginName = originalUserLoginName;
    }

}
