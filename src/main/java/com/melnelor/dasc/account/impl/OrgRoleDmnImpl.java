/*
 * Spring service implementing the org-role operations on OrgRoleRepo, with the generic guid and id
 * operations inherited from GenericDmnImpl. It uses OrgDmn to find an org's realm before asking
 * which roles the org may still add. add and load share one lookup by org and role, but add
 * creates the missing record while load throws. Sorting is scoped to the roles of one org:
 * getEntityInScope finds the org from a record guid, and saveSortNo saves through the inherited
 * save.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.api.OrgRole;
import com.melnelor.dasc.account.api.OrgRoleDmn;
import com.melnelor.dasc.account.impl.jpa.OrgRoleEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRoleRepo;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class OrgRoleDmnImpl extends GenericDmnImpl<OrgRoleEntity, Integer> implements OrgRoleDmn {

    /**
     * Sorting by sortNo and then id gives a stable order even when several records share a sort
     * number.
     */
    private Sort defaultSort = new Sort("sortNo", "id");

    @Autowired
    OrgRoleRepo orgRoleRepo;

    @Autowired
    OrgDmn orgDmn;

    @Override
    public GuidCrudRepository<OrgRoleEntity, Integer> getRepository() {
        return orgRoleRepo;
    }

    @Override
    public String getEntityName() {
        // This name appears in the not-found messages of loadById and loadByGuid.
        return "机构岗位角色";
    }

    @Override
    public List<OrgRoleEntity> getByOrgGuid(String orgGuid) {
        // This list, in sortNo then id order, is also the sort scope used by getEntityInScope.
        return orgRoleRepo.findByOrgGuid(orgGuid, defaultSort);
    }

    @Override
    public List<Role> getRolesByOrg(String orgGuid) {
        return orgRoleRepo.getRolesByOrg(orgGuid);
    }

    @Override
    public Page<Role> getRolesCanAddToOrg(String orgGuid, Pageable pageable) {
        // The realm is resolved from the org first, so an org without a realm passes whatever
        // getRealmGuidByOrgGuid returns into the query.
        return orgRoleRepo.getRolesCanAddToOrg(orgDmn.getRealmGuidByOrgGuid(orgGuid), orgGuid, pageable);
    }

    @Override
    public Page<Role> getRolesCanAddToOrg(String orgGuid, String searchContent, Pageable pageable) {
        return orgRoleRepo.getRolesCanAddToOrg(orgDmn.getRealmGuidByOrgGuid(orgGuid), orgGuid, searchContent, pageable);
    }

    @Override
    public OrgRole add(String orgGuid, String roleGuid) {
        // Checking first makes add idempotent. Calling it twice with the same pair returns the
        // same record instead of inserting a second one.
        OrgRoleEntity orgRole = orgRoleRepo.findOneByOrgGuidAndRoleGuid(orgGuid, roleGuid);
        if (orgRole == null) {
            orgRole = new OrgRoleEntity();
            orgRole.setOrgGuid(orgGuid);
            orgRole.setRoleGuid(roleGuid);
            // The saved instance is returned, so its id and guid are filled in.
            orgRole = save(orgRole);
        }
        return orgRole;
    }

    @Override
    public void deleteByOrgGuidAndRoleGuidIn(String orgGuid, List<String> roleGuids) {
        orgRoleRepo.deleteByOrgGuidAndRoleGuidIn(orgGuid, roleGuids);
    }

    @Override
    public OrgRoleEntity load(String orgGuid, String roleGuid) {
        OrgRoleEntity orgRole = orgRoleRepo.findOneByOrgGuidAndRoleGuid(orgGuid, roleGuid);
        if (orgRole == null) {
            // The message names both guids, for example "机构[o1]中没有岗位角色[r1]".
            throw new BusinessException("机构[{0}]中没有岗位角色[{1}]", orgGuid, roleGuid);
        }
        return orgRole;
    }

    @Override
    public List<Object[]> getOrgRoleExts(List<String> orgGuids) {
        return orgRoleRepo.getOrgRoleExts(orgGuids);
    }

    @Override
    public List<Org> getOrgByRoleGuidAndOrgTypes(Collection<String> roleGuids, List<Integer> orgTypes) {
        return orgRoleRepo.getOrgByRoleGuidAndOrgTypes(roleGuids, orgTypes);
    }

    /**
     * 排序范围：同一个机构下的岗位角色
     */
    @Override
    public List<OrgRoleEntity> getEntityInScope(String identity) {
        // The identity is a record guid, not an org guid. An unknown guid makes loadByGuid throw,
        // and otherwise every role of that record's org is returned in default order.
        return getByOrgGuid(loadByGuid(identity).getOrgGuid());
    }

    @Override
    public String getSortIdentity(OrgRoleEntity entity) {
        return entity.getGuid();
    }

    @Override
    public void saveSortNo(OrgRoleEntity entity, int sortNo) {
        entity.setSortNo(sortNo);
        // Only sortNo changes; the record is saved immediately.
        save(entity);
    }
}
