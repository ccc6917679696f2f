/*
 * Carries the UserDTO fields plus the guid of the organization the user belongs to; the guid may
 * be left null.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.dcc.security.api.account.UserDTO;

/**
 * 用户添加、修改、推送时接收的数据，可附带所属机构
 */
public class UserVO extends UserDTO {

    private String orgGuid;                                                           // 所属机构guid

    public String getOrgGuid() {
        return orgGuid;
    }

    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }
}
