/*
 * Domain service contract for the links between orgs and roles. It covers lookups by org, the list
 * of roles an org can still add, idempotent adding, bulk deletion and reports. It also extends
 * SortModifier, so the service reorders its own records within an org.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.SortModifier;
import com.melnelor.dasc.account.impl.jpa.OrgRoleEntity;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 机构岗位角色服务
 */
public interface OrgRoleDmn extends GenericDmn<OrgRoleEntity, Integer>, SortModifier<OrgRoleEntity> {

    /**
     * The implementation orders the results by sortNo and then id.
     */
    List<OrgRoleEntity> getByOrgGuid(String orgGuid);

    /**
     * 查询机构的岗位角色，按照角色在机构中的排序
     */
    List<Role> getRolesByOrg(String orgGuid);

    /**
     * 查询可以被添加到当前机构的角色（机构所在域和公共域的岗位角色）
     */
    Page<Role> getRolesCanAddToOrg(String orgGuid, Pageable pageable);

    /**
     * This variant also narrows the roles by searchContent; how the text is matched is decided by
     * the repository query.
     */
    Page<Role> getRolesCanAddToOrg(String orgGuid, String searchContent, Pageable pageable);

    /**
     * 为机构添加岗位角色，已经存在时返回已有的记录
     */
    OrgRole add(String orgGuid, String roleGuid);

    /**
     * This removes the links for all the listed roles in one org with a single call.
     */
    void deleteByOrgGuidAndRoleGuidIn(String orgGuid, List<String> roleGuids);

    /**
     * 加载机构岗位角色，没有找到时抛出异常
     */
    OrgRoleEntity load(String orgGuid, String roleGuid);

    /**
     * 机构岗位角色扩展信息：角色id、角色guid、角色名称、角色类型、机构id、机构guid、排序号、机构岗位角色guid、机构岗位角色id
     */
    List<Object[]> getOrgRoleExts(List<String> orgGuids);

    /**
     * This returns the orgs linked to any of the given roles whose type is in orgTypes.
     */
    List<Org> getOrgByRoleGuidAndOrgTypes(Collection<String> roleGuids, List<Integer> orgTypes);
}
