/*
 * Declares the domain operations for roles over RoleEntity keyed by Integer: creating, fetching by
 * guid or name, modifying and deleting roles, plus listings filtered by type, realm, parent role
 * and mutex type. Results come back as Role or RoleDTO values.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.RoleEntity;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface RoleDmn extends GenericDmn<RoleEntity, Integer> {

    String prepare(String realmGuid, List<Integer> roleTypes,String parentGuid,String guid);

    Role addRole(Role role);

    Role getRole(String guid);

    void deleteRole(String guid);

    Role modifyRole(Role role);

    List<Role> getAvailableRolesByOrg(String orgGuid);

    List<Role> getRolesByName(String roleName, Collection<String> withinRoleGuid, List<Integer> roleTypes);

    List<Role> getRolesOfRoleByGuid(Collection<String> roleGuids, Collection<String> withinRole, List<Integer> roleTypes);

    List<Role> getByTypes(List<Integer> roleTypes);

    /**
     * pageByTypes, pageAll, pageSearch, pageByRealmsAndTypes and pageChildren take a page index
     * and page size as plain ints, while the two methods further down take a Spring Data Pageable.
     */
    Page<Role> pageByTypes(int pageIndex, int pageSize, List<Integer> roleTypes);

    Page<Role> pageAll(int pageIndex, int pageSize);

    List<Role> getByName(String roleName);

    List<Role> getByNames(List<String> roleNames);

    Role getOneByName(String roleName);

    Page<Role> pageSearch(int pageIndex, int pageSize, Integer type, String condition, Collection<String> realmGuids);

    List<Role> getRoleChildPrepare(List<String> roleGuids, List<Integer> roleTypes);

    /**
     * 根据领域guid查询角色
     * @param realmGuids
     * @return
     */
    List<RoleDTO> listByRealmGuids(List<String> realmGuids);

    /**
     * includePubRole is a boxed Boolean, so null is a possible argument distinct from false.
     */
    List<Role> listByRealmsAndTypes(List<String> realmGuids,List<Integer> roleTypes,Boolean includePubRole);

    Page<Role> pageByRealmsAndTypes(int pageIndex,int pageSize,List<String> realmGuids,List<Integer> roleTypes);

    /**
     * 获取孩子角色
     * @param parentGuid 父角色id
     * @return
     */
    List<RoleDTO> getByParentGuid(String parentGuid);

    Page<RoleDTO> pageChildren(int pageIndex, int pageSize, String parentRoleGuid);

    /**
     * countByRealmGuid returns an int, while countByRoleNamePrefix below returns a long.
     */
    int countByRealmGuid(String realmGuid);

    List<RoleDTO> getChildren(String roleGuid, List<Integer> roleTypes);

    /**
     * Takes a realm guid, a list of role types and a list of role guids in that order; the guid
     * list is the one the name marks with NotIn.
     */
    List<Role> getByRealmGuidAndRoleTypeInAndGuidNotIn(String realmGuid,List<Integer> roleTypes,List<String> roleGuids);

    long countByRoleNamePrefix(String newNamePrefix);

    /**
     * Pageable variants take a single int role type rather than a list; only this one also takes a
     * list of role guids.
     */
    Page<Role> getTypesAndRealmGuidAndGuidNotIn(Pageable pageable, String realmGuid, int roleType, List<String> existedRoleGuids);
    Page<Role> getTypesAndRealmGuid(Pageable pageable, String realmGuid, int roleType);

    /**
     * 查询互斥角色的互斥类型
     * @param mutexTypes
     * @return
     */
    List<Role> getByMutexType(List<Integer> mutexTypes);

    /**
     * 获取公共角色
     * @param roleTypes
     * @return
     */
    List<Role> getPublicRoles(List<Integer> roleTypes);

}
