package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.PwdHistoryEntity;

import java.util.List;

/**
 * 密码修改历史操作
 */
public interface PwdHistoryDmn extends GenericDmn<PwdHistoryEntity, Integer> {

    /**
     * 记录一次密码修改，修改时间为当前时间
     * @param userGuid 用户guid
     * @param pwd 存储的密码（密文）
     * @param pwdType 密码类型：1 登录密码，2 签字密码
     */
    void pwdUpdated(String userGuid, String pwd, int pwdType);

    /**
     * 获取用户最近的若干次密码修改，最新的在前
     * @param count 次数
     * @param userGuid 用户guid
     * @param pwdType 密码类型
     * @return 密码修改历史
     */
    List<PwdHistory> getPwdHistory(int count, String userGuid, int pwdType);

    /**
     * 获取用户最近一次登录密码修改，没有时返回null
     * @param userGuid 用户guid
     * @return 密码修改历史
     */
    PwdHistory getLatestChange(String userGuid);
}
