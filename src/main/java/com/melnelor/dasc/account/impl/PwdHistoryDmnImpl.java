/*
 * Records and reads a per-user password history through PwdHistoryRepo. pwdUpdated appends one row
 * stamped with the server's current time. getPwdHistory returns the newest rows of one password
 * type, and getLatestChange returns the single newest login-password row. "Newest" means latest
 * change time, then highest id, so two rows saved with the same timestamp still come back in a
 * fixed order.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.PwdHistory;
import com.melnelor.dasc.account.api.PwdHistoryDmn;
import com.melnelor.dasc.account.impl.jpa.PwdHistoryEntity;
import com.melnelor.dasc.account.impl.jpa.PwdHistoryRepo;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class PwdHistoryDmnImpl extends GenericDmnImpl<PwdHistoryEntity, Integer> implements PwdHistoryDmn {

    @Autowired
    PwdHistoryRepo pwdHistoryRepo;

    @Override
    public GuidCrudRepository<PwdHistoryEntity, Integer> getRepository() {
        return pwdHistoryRepo;
    }

    @Override
    public String getEntityName() {
        return "密码历史";
    }

    @Override
    public void pwdUpdated(String userGuid, String pwd, int pwdType) {
        // The change time comes from the server clock when the row is built; callers cannot supply
        // it.
        PwdHistoryEntity history = new PwdHistoryEntity();
        history.setUserGuid(userGuid);
        history.setPwd(pwd);
        history.setPwdType(pwdType);
        history.setChangeTime(new Date());
        save(history);
    }

    @Override
    public List<PwdHistory> getPwdHistory(int count, String userGuid, int pwdType) {
        // Page 0 with size count yields at most count rows, newest first; e.g. count 5 over 8
        // stored rows returns the 5 latest. PageRequest rejects a count below 1.
        return pwdHistoryRepo.findByUserGuidAndPwdTypeOrderByChangeTimeDescIdDesc(userGuid, pwdType, new PageRequest(0, count));
    }

    @Override
    public PwdHistory getLatestChange(String userGuid) {
        // 只有登录密码决定密码是否过期
        return pwdHistoryRepo.findFirstByUserGuidAndPwdTypeOrderByChangeTimeDescIdDesc(userGuid, 1);
    }
}
