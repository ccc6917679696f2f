/*
 * Declares the domain operations for role-membership records over RoleMemberEntity keyed by
 * Integer, and also carries the SortModifier contract for those entities. A membership ties a role
 * guid to a member guid with an int member type and a sort number; methods add, look up, reorder
 * and remove these links from either the role side or the member side.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.SortModifier;
import com.melnelor.dasc.account.impl.jpa.RoleMemberEntity;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleMember;

import java.util.Collection;
import java.util.List;

public interface RoleMemberDmn extends GenericDmn<RoleMemberEntity,Integer>, SortModifier<RoleMemberEntity> {
	/**
	 * Returns nothing, so a rejected member type can only be signalled by an exception or a side
	 * effect.
	 */
	void checkMemberType( Integer memberType);
	/**
	 * This form lets the caller fix the sort number; the three-argument form omits it, and
	 * genSortNo computes a next value for a role and member type.
	 */
	RoleMember add(String roleGuid, String memberGuid, int memberType, int sortNo);

	RoleMember add(String roleGuid, String memberGuid, int memberType);

	void deleteMembersFromRole(String roleGuid, Collection<String> memberGuids);

	List<RoleMember> getMembersByType( String roleGuid, Integer memberType );

    /**
     * 获取指定角色的子成员(一级)
     * @param roleGuid 父角色
     * @return
     */
	List<RoleMember> getMembers(String roleGuid);

	/**
	 * isIncludeParent is a boxed Boolean, so null can be passed as well as true or false.
	 */
	List<RoleMember> getMutexMembersByType( String roleGuid, int memberType, int orgType, Boolean isIncludeParent);

	List<RoleMember> getMembersByType( Collection<String> roleGuids, Integer memberType, Collection<Integer> types);

	/**
	 * 根据角色Guid，成员type,成员Guid获取关系
	 * @param roleGuid
	 * @param memberType
	 * @param memberGuid
	 * @return
	 */
	RoleMemberEntity getByRoleAndMember(String roleGuid, Integer memberType, String memberGuid);
	
	/**
	 * Returns RoleMember values across several roles at once, whereas getByRoleAndMember,
	 * getEntity and loadByRoleGuidAndMemberGuid each return one RoleMemberEntity.
	 */
	List<RoleMember> getByRolesAndMember(Collection<String> roleGuids, Integer memberType, String memberGuid);


	void deleteRolesFromMember(Collection<String> roleGuids, String memberGuid);

	/**
	 * One overload takes only a role guid and sort number; the other also takes a target role id
	 * and a member guid.
	 */
	void changeMemberSort( String roleGuid, Integer sortNo  );

	void changeMemberSort(String roleGuid, Integer targetRoleId, String memberGuid, Integer sortNo);

	Collection<Integer> getTypes(Collection<Integer> teamIds);

	/**
	 * 生成角色的下一级权值
	 * @param roleGuid
	 * @param memberType
	 * @return
	 */
	Integer genSortNo(String roleGuid, Integer memberType);

	/**
	 * 查询role member
	 * @param roleGuid
	 * @param memberGuid
	 * @return
	 */
	RoleMemberEntity getEntity(String roleGuid, String memberGuid, Integer memberType);

	List<Role> getRoleOfMember(Collection<String> memberGuids,List<Integer> types);

	/**
	 * 获取有成员的角色（包括子树）
	 * @return
	 */
	List<String> getRolesHasMember();

	/**
	 * 统计给定角色的人员
	 * @param roleGuid
	 * @return
	 */
	int countByRoleGuid(String roleGuid);

	/**
	 * 根据成员guid获取角色成员关系
	 * @param memberGuid
	 * @return
	 */
	List<RoleMember> getByMemberGuid(String memberGuid);

	List<User> getUserByRoleMutexNot(List<Integer> notMutexTypes);

	void deleteByMembereGuid(String guid);

	Collection<RoleMember> getByMemberGuidIn(final Collection<String> memberGuids);

	/**
	 * 判断是否为成员
	 * @param roleGuid  角色guid
	 * @param memberGuid 成员guid
	 * @return
	 * 		返回Bool值
	 */
	boolean existsByRoleGuidAndMemberGuid(String roleGuid, String memberGuid);


	/**
	 * Both methods return a raw List, so the element type is not fixed by the signature and
	 * callers must cast.
	 */
	List findUsersByRoleGuidIn(Collection<String> roleGuids);

	List findMemberRolesByRoleGuidInAndRoleTypeIn(Collection<String> roleGuids, Collection<Integer> roleType);

	/**
	 * 根据角色guid和成员guid加载角色成员关系
	 * @param roleGuid
	 * @param memberGuid
	 * @return
	 */
	RoleMemberEntity loadByRoleGuidAndMemberGuid(String roleGuid, String memberGuid);
	
}
