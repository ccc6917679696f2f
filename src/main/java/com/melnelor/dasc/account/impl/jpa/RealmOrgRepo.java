/*
 * Repository for realm and organization links, read by org guid or joined to OrgEntity by realm
 * guid.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface RealmOrgRepo extends GuidCrudRepository<RealmOrgEntity, Integer> {

    List<RealmOrgEntity> findByOrgGuid(String orgGuid);

    /**
     * Returns OrgEntity rows rather than link rows; RealmOrgDmnImpl widens them to Org.
     */
    @Query("select o from RealmOrgEntity ro, OrgEntity o where ro.orgGuid = o.guid and ro.realmGuid = ?1")
    List<OrgEntity> getOrgsByRealmGuid(String realmGuid);
}
