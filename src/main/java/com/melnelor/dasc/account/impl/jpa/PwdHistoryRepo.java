/*
 * Query methods for password history; both sort newest first by change time, then by id.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

import org.springframework.data.domain.Pageable;

public interface PwdHistoryRepo extends GuidCrudRepository<PwdHistoryEntity, Integer> {

    /**
     * The Pageable caps how many rows come back.
     */
    List findByUserGuidAndPwdTypeOrderByChangeTimeDescIdDesc(String userGuid, Integer pwdType, Pageable pageable);

    PwdHistoryEntity findFirstByUserGuidAndPwdTypeOrderByChangeTimeDescIdDesc(String userGuid, Integer pwdType);
}
