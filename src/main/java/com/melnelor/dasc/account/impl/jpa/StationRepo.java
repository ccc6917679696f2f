/*
 * Spring Data repository for station rows keyed by org, user and role guids, used by
 * StationDmnImpl. Derived find, count and delete methods filter on those columns. Two JPQL queries
 * project role guids or join to RoleEntity.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface StationRepo extends GuidCrudRepository<StationEntity, Integer> {

    @Query("select s.roleGuid from StationEntity s where s.orgGuid = ?1 and s.userGuid = ?2 order by s.sortNo")
    List<String> findRoleGuidByOrgGuidAndUserGuid(String orgGuid, String userGuid);

    /**
     * Returns null when no row matches, and fails if more than one row matches the triple.
     */
    StationEntity findOneByOrgGuidAndUserGuidAndRoleGuid(String orgGuid, String userGuid, String roleGuid);

    void deleteByOrgGuidAndUserGuidAndRoleGuid(String orgGuid, String userGuid, String roleGuid);

    long countByRoleGuidAndUserGuid(String roleGuid, String userGuid);

    void deleteByOrgGuidAndRoleGuidIn(String orgGuid, Collection<String> roleGuids);

    List<StationEntity> findByOrgGuidInOrRoleGuidIn(Collection<String> orgGuids, Collection<String> roleGuids);

    void deleteByRoleGuidAndUserGuidIn(String roleGuid, Collection<String> userGuids);

    /**
     * distinct keeps a role once, even when several stations in the listed orgs hold it.
     */
    @Query("select distinct r from RoleEntity r, StationEntity s where s.roleGuid = r.guid and s.orgGuid in ?1 order by r.sortNo")
    List getRoleByOrgGuids(Collection<String> orgGuids);
}
