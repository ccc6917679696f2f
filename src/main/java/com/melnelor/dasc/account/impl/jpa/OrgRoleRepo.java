/*
 * Spring Data repository for organization and role links, combining derived queries with JPQL
 * joins to RoleEntity and OrgEntity. Raw List and Page return types carry whichever entity the
 * select names, so callers cast the elements.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface OrgRoleRepo extends GuidCrudRepository<OrgRoleEntity, Integer> {

    List<OrgRoleEntity> findByOrgGuid(String orgGuid, Sort sort);

    OrgRoleEntity findOneByOrgGuidAndRoleGuid(String orgGuid, String roleGuid);

    void deleteByOrgGuidAndRoleGuidIn(String orgGuid, Collection<String> roleGuids);

    /**
     * Roles linked to one org, ordered by the link's sortNo and then id, so equal sort numbers
     * keep a stable order.
     */
    @Query("select r from RoleEntity r, OrgRoleEntity orr where orr.roleGuid = r.guid and orr.orgGuid = ?1 order by orr.sortNo, orr.id")
    List getRolesByOrg(String orgGuid);

    /**
     * Candidate roles: type 2, belonging to the given realm or to no realm, and not yet linked to
     * the org.
     */
    @Query("select r from RoleEntity r where r.roleType = 2 and (r.realmGuid = ?1 or r.realmGuid is null)"
            + " and r.guid not in (select orr.roleGuid from OrgRoleEntity orr where orr.orgGuid = ?2) order by r.sortNo")
    Page getRolesCanAddToOrg(String realmGuid, String orgGuid, Pageable pageable);

    /**
     * Same filter, narrowed to role names containing searchContent; the %?3% wraps the value, so
     * "adm" matches any name with "adm" inside.
     */
    @Query("select r from RoleEntity r where r.roleType = 2 and (r.realmGuid = ?1 or r.realmGuid is null)"
            + " and r.guid not in (select orr.roleGuid from OrgRoleEntity orr where orr.orgGuid = ?2)"
            + " and r.roleName like %?3% order by r.sortNo")
    Page getRolesCanAddToOrg(String realmGuid, String orgGuid, String searchContent, Pageable pageable);

    /**
     * Each row is an array of nine values in select order: role id, guid, name and type, then org
     * id and guid, then link sortNo, guid and id.
     */
    @Query("select r.id, r.guid, r.roleName, r.roleType, o.id, o.guid, orr.sortNo, orr.guid, orr.id"
            + " from OrgRoleEntity orr, RoleEntity r, OrgEntity o"
            + " where orr.roleGuid = r.guid and orr.orgGuid = o.guid and orr.orgGuid in ?1 order by orr.sortNo")
    List<Object[]> getOrgRoleExts(Collection<String> orgGuids);

    /**
     * distinct keeps an org once even when it holds several of the given roles.
     */
    @Query("select distinct o from OrgEntity o, OrgRoleEntity orr where orr.orgGuid = o.guid and orr.roleGuid in ?1 and o.orgType in ?2")
    List getOrgByRoleGuidAndOrgTypes(Collection<String> roleGuids, Collection<Integer> orgTypes);
}
