package com.melnelor.dasc.account.api;

import com.alibaba.fastjson.JSONObject;

/**
 * 用户协同：用户每次变更后推送给其他系统
 */
public interface UserCollaborationSvc {

    /**
     * 推送新增（或恢复）的用户
     * @param user 用户
     */
    void add(JSONObject user);

    /**
     * 推送修改后的用户
     * @param user 用户
     */
    void modify(JSONObject user);

    /**
     * 推送删除（非正常状态）的用户
     * @param user 用户
     */
    void delete(JSONObject user);
}
