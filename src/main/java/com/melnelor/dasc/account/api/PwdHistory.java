package com.melnelor.dasc.account.api;

import java.util.Date;

/**
 * 密码修改历史
 */
public interface PwdHistory {

    /**
     * 获取修改后存储的密码（密文）
     * @return 密码
     */
    String getPwd();

    /**
     * 获取修改时间
     * @return 修改时间
     */
    Date getChangeTime();
}
