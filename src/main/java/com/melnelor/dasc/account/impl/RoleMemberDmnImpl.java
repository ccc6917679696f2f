/*
 * Maintains role membership rows, each linking a role guid to a member guid with a member type (1
 * or 2) and a sort number. Type 2 rows place a role under another role. add is idempotent per
 * role, member and type, and new rows get the next sort number within their role and type. Mutex
 * queries read the role's mutex type through RoleDmn. getEntityInScope, getSortIdentity and
 * saveSortNo follow the SortModifier contract, with one role and one member type as the scope.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.RoleDmn;
import com.melnelor.dasc.account.api.RoleMemberDmn;
import com.melnelor.dasc.account.impl.jpa.RoleEntity;
import com.melnelor.dasc.account.impl.jpa.RoleMemberEntity;
import com.melnelor.dasc.account.impl.jpa.RoleMemberRepo;
import com.melnelor.dasc.util.CollectionUtil;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleMember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class RoleMemberDmnImpl extends GenericDmnImpl<RoleMemberEntity, Integer> implements RoleMemberDmn {

    /**
     * Orders by sortNo and then by id, so members with equal sort numbers still come back in a
     * stable order.
     */
    private Sort defaultSort = new Sort("sortNo", "id");

    @Autowired
    RoleMemberRepo roleMemberRepo;

    @Autowired
    RoleDmn roleDmn;

    @Override
    public GuidCrudRepository<RoleMemberEntity, Integer> getRepository() {
        return roleMemberRepo;
    }

    @Override
    public String getEntityName() {
        return "角色成员";
    }

    @Override
    public void checkMemberType(Integer memberType) {
        // Only types 1 and 2 pass; null or any other value raises a BusinessException that carries
        // the value.
        if (memberType == null || (memberType != 1 && memberType != 2)) {
            throw new BusinessException("不支持的角色成员类型[{0}]", memberType);
        }
    }

    @Override
    public RoleMember add(String roleGuid, String memberGuid, int memberType, int sortNo) {
        checkMemberType(memberType);
        // An existing row for the same role, type and member is returned unchanged, so the sortNo
        // argument is ignored for it.
        RoleMemberEntity member = getByRoleAndMember(roleGuid, memberType, memberGuid);
        if (member == null) {
            member = new RoleMemberEntity();
            member.setRoleGuid(roleGuid);
            member.setMemberGuid(memberGuid);
            member.setMemberType(memberType);
            member.setSortNo(sortNo);
            member = save(member);
        }
        return member;
    }

    @Override
    public RoleMember add(String roleGuid, String memberGuid, int memberType) {
        // The sort number is computed before add checks for an existing row, and it is only used
        // when a new row is created.
        return add(roleGuid, memberGuid, memberType, genSortNo(roleGuid, memberType));
    }

    @Override
    public void deleteMembersFromRole(String roleGuid, Collection<String> memberGuids) {
        roleMemberRepo.delete(roleGuid, memberGuids);
    }

    @Override
    public List<RoleMember> getMembersByType(String roleGuid, Integer memberType) {
        return roleMemberRepo.findByRoleGuidAndMemberType(roleGuid, memberType, defaultSort);
    }

    @Override
    public List<RoleMember> getMembers(String roleGuid) {
        return roleMemberRepo.findByRoleGuid(roleGuid);
    }

    /**
     * 与角色互斥的成员：互斥类型不同（且不为0）的角色中的成员
     */
    @Override
    public List<RoleMember> getMutexMembersByType(String roleGuid, int memberType, int orgType, Boolean isIncludeParent) {
        Integer mutexType = roleDmn.loadByGuid(roleGuid).getMutexType();
        // A role with no mutex type, or mutex type 0, conflicts with nothing, so the result is
        // empty and no further query runs.
        if (mutexType == null || mutexType == 0) {
            return new ArrayList<>();
        }
        List<Integer> mutexTypes = new ArrayList<>(Arrays.asList(1, 2, 3));
        // mutexType is an Integer, so this calls remove(Object) and removes the value, not an
        // index; for mutex type 2 the remaining types are 1 and 3.
        mutexTypes.remove(mutexType);
        List<String> roleGuids = new ArrayList<>();
        for (Role role : roleDmn.getByMutexType(mutexTypes)) {
            roleGuids.add(role.getGuid());
        }
        // Returning early means the IN query never runs with an empty role list.
        if (roleGuids.isEmpty()) {
            return new ArrayList<>();
        }
        return roleMemberRepo.findByRoleGuidInAndMemberType(roleGuids, memberType);
    }

    @Override
    public List<RoleMember> getMembersByType(Collection<String> roleGuids, Integer memberType, Collection<Integer> types) {
        // For child-role members (type 2) with a non-empty type filter, rows are chosen by the
        // child role's type; for type 1 the types argument is ignored.
        if (memberType == 2 && CollectionUtil.isNotEmpty(types)) {
            return roleMemberRepo.findByRoleGuidInAndChildRoleTypeIn(roleGuids, types);
        }
        return roleMemberRepo.findByRoleGuidInAndMemberType(roleGuids, memberType);
    }

    @Override
    public RoleMemberEntity getByRoleAndMember(String roleGuid, Integer memberType, String memberGuid) {
        return roleMemberRepo.findOneByRoleGuidAndMemberTypeAndMemberGuid(roleGuid, memberType, memberGuid);
    }

    @Override
    public List<RoleMember> getByRolesAndMember(Collection<String> roleGuids, Integer memberType, String memberGuid) {
        return roleMemberRepo.findOneByRoleGuidInAndMemberTypeAndMemberGuid(roleGuids, memberType, memberGuid);
    }

    @Override
    public void deleteRolesFromMember(Collection<String> roleGuids, String memberGuid) {
        roleMemberRepo.delete(roleGuids, memberGuid);
    }

    /**
     * 修改角色作为子角色时的排序号
     */
    @Override
    public void changeMemberSort(String roleGuid, Integer sortNo) {
        // Rows are found with this role as the member, and only type 2 rows are updated, each
        // getting the same sortNo in every parent role.
        for (RoleMember member : roleMemberRepo.findByMemberGuid(roleGuid)) {
            RoleMemberEntity entity = (RoleMemberEntity) member;
            if (entity.getMemberType() == 2) {
                entity.setSortNo(sortNo);
                save(entity);
            }
        }
    }

    /**
     * 修改成员的排序号，targetRoleId（角色id）不为空时把成员移到该角色中
     */
    @Override
    public void changeMemberSort(String roleGuid, Integer targetRoleId, String memberGuid, Integer sortNo) {
        // Fails with a BusinessException when the role has no such member.
        RoleMemberEntity member = loadByRoleGuidAndMemberGuid(roleGuid, memberGuid);
        if (targetRoleId != null) {
            // targetRoleId is a numeric id, so it is resolved to the role's guid before being
            // stored; the member type stays the same.
            member.setRoleGuid(roleDmn.loadById(targetRoleId).getGuid());
        }
        member.setSortNo(sortNo);
        save(member);
    }

    /**
     * 获取角色（团队）的类型
     */
    @Override
    public Collection<Integer> getTypes(Collection<Integer> teamIds) {
        // A LinkedHashSet drops repeated types and keeps first-seen order, so teams of types 3, 1
        // and 3 give 3, 1.
        Set<Integer> types = new LinkedHashSet<>();
        for (Object role : roleDmn.findByIds(teamIds)) {
            types.add(((RoleEntity) role).getRoleType());
        }
        return types;
    }

    @Override
    public Integer genSortNo(String roleGuid, Integer memberType) {
        Integer maxSortNo = roleMemberRepo.getMaxSortNo(roleGuid, memberType);
        // With no rows the maximum is null and numbering starts at 1; otherwise a maximum of 5
        // gives 6.
        return maxSortNo == null ? 1 : maxSortNo + 1;
    }

    @Override
    public RoleMemberEntity getEntity(String roleGuid, String memberGuid, Integer memberType) {
        return roleMemberRepo.getByRoleGuidAndMemberGuidAndMemberType(roleGuid, memberGuid, memberType);
    }

    @Override
    public List<Role> getRoleOfMember(Collection<String> memberGuids, List<Integer> types) {
        return roleMemberRepo.getRoleByMemberIdAndRoleType(memberGuids, types);
    }

    @Override
    public List<String> getRolesHasMember() {
        return roleMemberRepo.findRoleGuidHasRoleMember();
    }

    @Override
    public int countByRoleGuid(String roleGuid) {
        return roleMemberRepo.countByRoleGuid(roleGuid);
    }

    @Override
    public List<RoleMember> getByMemberGuid(String memberGuid) {
        return roleMemberRepo.findByMemberGuid(memberGuid);
    }

    @Override
    public List<User> getUserByRoleMutexNot(List<Integer> notMutexTypes) {
        return roleMemberRepo.getUserByRoleMutexNotIn(notMutexTypes);
    }

    @Override
    public void deleteByMembereGuid(String guid) {
        roleMemberRepo.deleteByMemberGuid(guid);
    }

    @Override
    public Collection<RoleMember> getByMemberGuidIn(Collection<String> memberGuids) {
        return roleMemberRepo.findByMemberGuidIn(memberGuids);
    }

    @Override
    public boolean existsByRoleGuidAndMemberGuid(String roleGuid, String memberGuid) {
        // Rows of any member type are counted, so a match under either type returns true.
        return roleMemberRepo.countByRoleGuidAndMemberGuid(roleGuid, memberGuid) > 0;
    }

    @Override
    public List findUsersByRoleGuidIn(Collection<String> roleGuids) {
        return roleMemberRepo.findUsersByRoleGuidIn(roleGuids);
    }

    @Override
    public List findMemberRolesByRoleGuidInAndRoleTypeIn(Collection<String> roleGuids, Collection<Integer> roleType) {
        return roleMemberRepo.findMemberRolesByRoleGuidInAndRoleTypeIn(roleGuids, roleType);
    }

    @Override
    public RoleMemberEntity loadByRoleGuidAndMemberGuid(String roleGuid, String memberGuid) {
        List<RoleMemberEntity> members = roleMemberRepo.findByRoleGuidAndMemberGuid(roleGuid, memberGuid);
        if (members.isEmpty()) {
            throw new BusinessException("角色[{0}]中没有成员[{1}]", roleGuid, memberGuid);
        }
        // When several rows match, for instance the same member guid under both types, the first
        // one returned is used.
        return members.get(0);
    }

    /**
     * 排序范围：同一个角色下同一类型的成员
     */
    @Override
    public List<RoleMemberEntity> getEntityInScope(String identity) {
        // identity is a member row guid, as getSortIdentity returns; the scope is every row of
        // that row's role and member type, ascending by defaultSort.
        RoleMemberEntity member = loadByGuid(identity);
        return roleMemberRepo.findByRoleGuidAndMemberType(member.getRoleGuid(), member.getMemberType(), defaultSort);
    }

    @Override
    public String getSortIdentity(RoleMemberEntity entity) {
        return entity.getGuid();
    }

    @Override
    public void saveSortNo(RoleMemberEntity entity, int sortNo) {
        entity.setSortNo(sortNo);
        save(entity);
    }
}
