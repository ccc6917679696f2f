/*
 * Spring Data repository over RoleMemberEntity rows that answers membership questions in both
 * directions: members of given roles and roles held by given members. memberGuid is joined to
 * UserEntity when members are users and to RoleEntity when they are roles, and join results repeat
 * once per matching membership. Two bulk deletes run as single JPQL statements in their own
 * transaction.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleMember;

import java.util.Collection;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RoleMemberRepo extends GuidCrudRepository<RoleMemberEntity, Integer> {
    List findByRoleGuidAndMemberType(String roleGuid, Integer memberType);

    List findByRoleGuidAndMemberType(String roleGuid, Integer memberType, Sort sort);

    List findByRoleGuidInAndMemberType(Collection<String> roleGuidList, Integer memberType);

    /**
     * Keeps only memberships whose member is itself a role of one of the given types.
     */
    @Query("SELECT rm from RoleMemberEntity rm,RoleEntity r where rm.memberGuid = r.guid and rm.roleGuid in ?1 and r.roleType in ?2")
    List findByRoleGuidInAndChildRoleTypeIn(Collection<String> roleGuidList, Collection<Integer> roleTypes);

    /**
     * #{#entityName} resolves to the entity name; a bulk delete bypasses the persistence context,
     * so entities already loaded are not updated.
     */
    @Transactional
    @Modifying
    @Query("delete from #{#entityName} m where m.roleGuid=?1 and m.memberGuid in ?2")
    void delete(String roleGuid, Collection<String> memberGuids);

    /**
     * Null when the role has no member of this type, so it must not be unboxed unchecked.
     */
    @Query("select max(sortNo) from #{#entityName} m where m.roleGuid = ?1 and m.memberType = ?2")
    Integer getMaxSortNo(String roleGuid, Integer memberType);


    RoleMemberEntity findOneByRoleGuidAndMemberTypeAndMemberGuid(String roleGuid, Integer memberType, String memberGuid);

    /**
     * Despite the findOne prefix, this returns every matching row as a list.
     */
    List findOneByRoleGuidInAndMemberTypeAndMemberGuid(Collection<String> roleGuidList, Integer memberType, String memberGuid);

    @Transactional
    @Modifying
    @Query("delete from #{#entityName} m where m.roleGuid in ?1 and m.memberGuid = ?2")
    void delete(Collection<String> roleGuidList, String memberGuid);

    RoleMemberEntity getByRoleGuidAndMemberGuidAndMemberType(String roleGuid, String memberGuid, Integer memberType);

    @Query("select r from RoleEntity r,RoleMemberEntity rm where rm.roleGuid = r.guid and rm.memberGuid in ?1 and r.roleType in ?2")
    List<Role> getRoleByMemberIdAndRoleType(Collection<String> memberGuids, Collection<Integer> roleType);

    /**
     * No distinct, so a role guid appears once for each of its members of type 2.
     */
    @Query("select rm.roleGuid from RoleMemberEntity rm where rm.memberType = 2")
    List<String> findRoleGuidHasRoleMember();

    int countByRoleGuid(String roleGuid);
    
    List<RoleMember> findByMemberGuid(String memberGuid);
    
    /**
     * A role whose mutexType is null fails NOT IN and is skipped; a user repeats once per matching
     * membership.
     */
    @Query("Select u from UserEntity u,RoleMemberEntity  rm,RoleEntity r where rm.memberGuid = u.guid and rm.roleGuid = r.guid and r.mutexType not in ?1")
    List getUserByRoleMutexNotIn(List<Integer> mutexTypes);

    /**
     * Derived delete: matching rows are loaded and removed one at a time, unlike the bulk deletes
     * above.
     */
    void deleteByMemberGuid(String guid);

    Collection findByMemberGuidIn(Collection<String> guids);

    Long countByRoleGuidAndMemberGuid(String roleGuid, String guid);

    List findByRoleGuid(String roleGuid);

    /**
     * Results follow the membership sortNo, and a user in several listed roles appears several
     * times.
     */
    @Query("SELECT u FROM UserEntity u,RoleMemberEntity rm WHERE u.guid = rm.memberGuid AND rm.roleGuid in ?1 order by rm.sortNo")
    List findUsersByRoleGuidIn(Collection<String> guids);

    /**
     * r is the member role and r2 the owning role; the type filter applies to the owner, not to
     * the member.
     */
    @Query("SELECT r FROM RoleEntity r,RoleMemberEntity rm,RoleEntity r2 WHERE r.guid = rm.memberGuid AND r2.guid = rm.roleGuid AND rm.roleGuid in ?1 AND r2.roleType in ?2 order by rm.sortNo")
    List findMemberRolesByRoleGuidInAndRoleTypeIn(Collection<String> guids, Collection<Integer> roleTypes);

    List<RoleMemberEntity> findByRoleGuidAndMemberGuid(String roleGuid, String guid);
}
