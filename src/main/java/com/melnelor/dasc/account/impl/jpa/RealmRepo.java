/*
 * Repository for realms, with one query that lists the distinct realms a given user manages by
 * joining through RealmManagerEntity.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface RealmRepo extends GuidCrudRepository<RealmEntity, Integer> {

    @Query("select distinct r from RealmEntity r, RealmManagerEntity m where m.realmGuid = r.guid and m.userGuid = ?1")
    List findByManagerGuid(String userGuid);
}
