/*
 * Spring Data repository over RoleEntity that mixes derived queries with JPQL. Roles are filtered
 * by realm, type, parent and sets of guids. Several JPQL queries that take a realm also admit
 * roles whose realmGuid is null, and getPublicRoles returns only those.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface RoleRepo extends GuidCrudRepository<RoleEntity, Integer> {

    List findByRealmGuid(String realmGuid);

    /**
     * guid in ?2 restricts the name match to a caller-supplied set of role guids.
     */
    @Query("from #{#entityName} e where e.roleName=?1 and guid in ?2  and roleType in ?3")
    List findByRoleName(String name, Collection<String> guidList, Collection<Integer> roleTypes);

    @Query("from #{#entityName} r where r.roleName = ?1 and r.roleType in ?2")
    List findByRoleName(String name, Collection<Integer> roleTypes);

    /**
     * A role must appear in both guid collections, so this returns their intersection, filtered by
     * type.
     */
    @Query("from #{#entityName} e where e.guid in ?1 and guid in ?2  and roleType in ?3")
    List findByRoleGuid(Collection<String> guid, Collection<String> userRoleGuidList, Collection<Integer> roleTypes, Sort sort);

    @Query("from #{#entityName} r where r.guid in ?1 and r.roleType in ?2")
    List findByRoleGuid(Collection<String> guid, Collection<Integer> roleTypes, Sort sort);

    List findByRoleTypeIn(Collection<Integer> roleType, Sort sort);

    List findByRealmGuidInAndRoleTypeIn(Collection<String> realmGuids, Collection<Integer> roleType, Sort sort);

    Page findAll(Pageable pageRequest);

    Page findByRoleTypeIn(Collection<Integer> roleTypes, Pageable pageRequest);

    @Query("select r from RoleEntity r where r.roleName = ?1")
    List findByRoleName(String roleName, Sort sort);

    /**
     * Single result: Spring Data throws rather than choosing when two roles share the name, and
     * returns null when none does.
     */
    RoleEntity findOneByRoleName(String roleName);

    List findByRoleNameIn(Collection<String> roleNames, Sort sort);

    /**
     * Redeclared to return a raw List ordered by the caller's Sort.
     */
    @Override
    List findAll(Sort sort);

    List findByGuidNotInAndRoleTypeIn(Collection<String> excludeGuids, Collection<Integer> roleTypes, Sort sort);

    Page findByRoleType(int roleType, Pageable pageable);

    Page findByRealmGuidInAndRoleType(Collection<String> realmGuids, int roleType, Pageable pageable);

    List findByParentGuidAndRoleTypeIn(String parentGuid, Collection<Integer> roleType, Sort sort);

    Page<RoleEntity> findByParentGuidAndRoleTypeIn(String parentGuid, Collection<Integer> roleType, Pageable pageable);

    int countByRealmGuid(String realmGuid);

    /**
     * The OR keeps roles with no realm alongside those of the listed realms.
     */
    @Query("SELECT r from RoleEntity r WHERE (r.realmGuid IN ?1 OR r.realmGuid IS NULL) AND r.roleType in ?2")
    List getRolesByRealmGuidAndRoleType(Collection<String> realmGuidList, List<Integer> roleTypes, Sort sort);

    /**
     * Top-level roles only, those with no parent guid.
     */
    List findByParentGuidIsNullAndRoleTypeIn(Collection<Integer> roleType, Sort sort);

    Page findByRealmGuidInAndRoleTypeIn(Collection<String> realmGuids, List<Integer> roleTypes, Pageable pageable);

    List findByRealmGuidAndRoleTypeInAndGuidNotIn(String realmGuid, List<Integer> roleTypes, List<String> guids);
    
    /**
     * Appends % to the argument, so any % or _ inside the prefix also acts as a wildcard; prefix
     * "Admin" counts "Admin" and "Admin2".
     */
    @Query("SELECT count(r) from RoleEntity r where r.roleName like ?1%")
    long countByRoleNamePrefix(String prefix);
    
    /**
     * Drops the listed guids, then accepts roles of the given realm or of no realm.
     */
    @Query("SELECT r FROM RoleEntity r WHERE r.roleType = ?1 AND r.guid NOT IN ?2 AND (r.realmGuid = ?3 or r.realmGuid IS NULL)")
    Page findByRoleTypeAndGuidNotInAndRealmGuid(Integer roleType, Collection<String> roleGuidList, String realmGuid, Pageable pageable);

    @Query("SELECT r FROM RoleEntity r WHERE r.roleType = ?1 AND (r.realmGuid = ?2 or r.realmGuid IS NULL)")
    Page findByRoleTypeAndRealmGuid(int roleType, String realmGuid, Pageable pageable);

    List findByMutexTypeIn(List<Integer> mutexTypes);

    /**
     * Only roles whose realmGuid is null.
     */
    @Query("SELECT r FROM  RoleEntity r WHERE r.roleType in ?1 and r.realmGuid is null")
    List getPublicRoles(List<Integer> roleTypes);
}
