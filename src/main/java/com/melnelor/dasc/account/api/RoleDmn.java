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

    String prepare(String keyword, List<Integer> roleType,String realmGuid,String parentGuid);

    Role addRole(Role role);

    Role getRole(String guid);

    void deleteRole(String guid);

    Role modifyRole(Role role);

    List<Role> getAvailableRolesByOrg(String userGuid);

    List<Role> getRolesByName(String name, Collection<String> realmGuid, List<Integer> roleType);

    List<Role> getRolesOfRoleByGuid(Collection<String> orgGuids, Collection<String> realmGuid, List<Integer> roleType);

    List<Role> getByTypes(List<Integer> roleTypes);

    Page<Role> pageByTypes(int pageNo, int pageSize, List<Integer> roleTypes);

    Page<Role> pageAll(int pageNo, int pageSize);

    List<Role> getByName(String name);

    List<Role> getByNames(List<String> name);

    Role getOneByName(String name);

    Page<Role> pageSearch(int pageNo, int pageSize, Integer roleType, String keyword, Collection<String> roleMap);

    List<Role> getRoleChildPrepare(List<String> roleGuid, List<Integer> roleType);

    /**
     * 根据领域guid查询角色
     * @param realmGuids
     * @return
     */
    List<RoleDTO> listByRealmGuids(List<String> realmGuids);

    List<Role> listByRealmsAndTypes(List<String> realmGuids,List<Integer> roleTypes,Boolean includeGlobal);

    Page<Role> pageByRealmsAndTypes(int pageNo,int pageSize,List<String> realmGuids,List<Integer> roleType);

    /**
     * 获取孩子角色
     * @param guid 父角色id
     * @return
     */
    List<RoleDTO> getByParentGuid(String guid);

    Page<RoleDTO> pageChildren(int pageNo, int pageSize, String parentGuid);

    int countByRealmGuid(String realmGuid);

    List<RoleDTO> getChildren(String parentGuid, List<Integer> types);

    List<Role> getByRealmGuidAndRoleTypeInAndGuidNotIn(String realmGuid,List<Integer> typeList,List<String> notInGuids);

    long countByRoleNamePrefix(String prefix);

    Page<Role> getTypesAndRealmGuidAndGuidNotIn(Pageable pageable, String guid, int type, List<String> roleGuids);
    Page<Role> getTypesAndRealmGuid(Pageable pageable, String guid, int type);

    /**
     * 查询互斥角色的互斥类型
     * @param mutexType
     * @return
     */
    List<Role> getByMutexType(List<Integer> mutexType);

    /**
     * 获取公共角色
     * @param roleType
     * @return
     */
    List<Role> getPublicRoles(List<Integer> roleType);

}
