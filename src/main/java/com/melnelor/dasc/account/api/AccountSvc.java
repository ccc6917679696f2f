package com.melnelor.dasc.account.api;

import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.BaseUserWithAgentAndNotification;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.SimpleUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.account.UserDetailDTO;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Account operations over users, organisations and station roles. Some methods key an organisation
 * by its integer id and others by its guid string, so use the overload that matches the key you
 * hold.
 */
public interface AccountSvc {

	/**
	 * This is the only named level value in this interface. The int level parameters below accept
	 * any int, so other levels must be supplied as literals.
	 */
	int QUERY_LEVEL_SELF=1;

	/**
	 * Callers read this string as a field name. Changing its text changes the key every such
	 * caller looks up.
	 */
	String FIELD_NAME_DO_NOT_SEND_AUTHCODE = "notSendAuthcode";

	/**
	 * 传入登录名，判断该用户登录密码是否过期。
	 * @param loginName
	 * @return
	 */
	boolean isLoginPasswordExpiredByUserLoginName(String loginName);

	/**
	 * 传入guid，判断该用户登录密码是否过期。
	 * @param guid
	 * @return
	 */
	boolean isLoginPasswordExpiredByUserGuid(String guid);

	/**
	 * 获取用户登录密码过期提示信息
	 * @param userGuid
	 * @return
	 */
	String getUserPasswordExpiredNotification(String userGuid);


	/**
	 * 根据用户guid获取用户详情，包括基本信息、所属单位等信息
	 * @param userGuid
	 * @return
	 */
	UserDetailDTO getUserDetail(String userGuid);

	/**
	 * 将OrgUser转换成DTO，主要是转换成以单位记者主
	 * @param orgUser
	 * @return
	 */
	OrgUserDTO convertOrgUser2DTO(OrgUser orgUser);

	/**
	 * 将OrgUser转换成DTO，主要是转换成以单位记者主
	 * @param orgUsers
	 * @return
	 */
	List<OrgUserDTO> convertOrgUser2DTO(List<OrgUser> orgUsers);

	/**
	 * 获取机构下的人员列表，此处获取到下级单位
	 * @param orgGuid
	 * @param level
	 * @return
	 */
	List<User> getUserByOrg(String orgGuid ,int level );

	/**
	 * 获取机构下的人员列表，此处获取到下级单位
	 * @param orgIds
	 * @param excludeChildUnit
	 * @return
	 */
	List<String> getUserGuidsByOrgIds( Collection<Integer> orgIds ,int level ,boolean excludeChildUnit );
	/**
	 * 获取机构下的人员列表，此处获取到下级单位
	 * @param orgIds
	 * @param excludeChildUnit
	 * @return
	 */
	List<User> getUsersByOrg( Collection<Integer> orgIds,int level ,boolean excludeChildUnit );

	/**
	 * This is the guid-keyed form. getUsersByOrg takes integer org ids instead.
	 */
	List<User>getUsersByOrgGuids(List<String> orgGuids);

	/**
	 * Paged form of getUsersByOrgGuids. The page index and size are plain ints, and the
	 * implementation decides where numbering starts.
	 */
	Page<User> pageUsersByOrgGuids(int pageIndex,int pageSize,List<String> orgGuids);

	/**
	 * 上移一位机构
	 * @param orgGuid
	 */
	void changeOrgSortUp( String orgGuid );

	/**
	 * 下移一下机构
	 * @param orgGuid
	 */
	void changeOrgSortDown( String orgGuid );

	/**
	 * 获取人员的所有所属机构
	 * @param userId
	 * @return
	 */
	List<Org> getOrgsByUserId(Integer userId );


	/**
	 * 通过用户的GUID获取人员的所有所属机构
	 * @param userGuid
	 * @return
	 */
	List<Org> getOrgsByUserGuid(String userGuid );

	/**
	 * 获取人员的某一个领域下的所有所属机构(单位)
	 * @param type
	 * @param loginName
	 * @return
	 */
	List<Org> getUserUnit(Integer type,String loginName);

	/**
	 * 获得人员所属的某一个领域下的所有所属单位名称加起来，例如（中心 委员会 局 部门）
	 * @param type
	 * @param loginName
	 * @return
	 */
	String getUserUnitNames(Integer type,String loginName);

	/**
	 * 获取人员的所有所属机构(单位)名称加在一起
	 * @param type
	 * @return
	 */
	String getUserUnitsName(Integer type ,String loginName);

	/**
	 * 获取人员在一定单位范围内的最上级单位
	 * @param userId
	 * @param unitId
	 * @return
	 */
	List<Org> getUserFirstUnitInUnit(Integer userId,Integer unitId);

	/**
	 * 获取人员在一定单位范围内的直属单位，可能是其本身所在的单位或子树成员
	 * @param userId
	 * @param unitId
	 * @return
	 */
	List<Org> getUserDirectUnitInUnit(Integer userId ,Integer unitId);

	/**
	 * 获取人员的所有所属机构(单位)
	 * @param userGuid
	 * @return
	 */
	List<Org> listUserUnit(String userGuid );

	/**
	 * 获取人员所属的第一个单位，主要用于获取本局
	 * @param userId
	 * @return
	 */
	Org getUserUnit( Integer userId );

	/**
	 * 获取人员的第一个单位，主要用于获取本局
	 * @param userGuid
	 * @return
	 */
	Org getUserUnit( String userGuid );

	/**
	 * 获取单位树
	 * @param realmGuid
	 * @param orgIdOrOrgGuids
	 * @param resultMode
	 * @return
	 */
	List<TreeNodeDTO> getExtOrgTree(String realmGuid, Collection orgIdOrOrgGuids, int resultMode);

	/**
	 * Any Collection of role guids is accepted here. The user-scoped overloads below require a
	 * List.
	 */
	List<Org> getOrgByRoles(Collection<String> roleGuids,List<Integer> orgTypes);

	/**
	 * Scopes the role lookup to one user by integer id.
	 */
	List<Org> getOrgByRolesAndUserId(List<String> roleGuids,Integer userId,List<Integer> orgTypes);

	/**
	 * Same lookup as the id overload, keyed by user guid.
	 */
	List<Org> getOrgByRolesAndUserGuid(List<String> roleGuids,String userGuid,List<Integer> orgTypes);

	/**
	 * 获取当前用户可授权的单位列表
	 */
	@Deprecated
	List<Org> getOrgList(Integer type,String loginName);

	/**
	 * 获取用户在一定单位内的单位（不包括位于该单位本身）
	 * @param type
	 * @param unitId
	 * @param loginName
	 * @return
	 */
	List<Org> getUserUnitInUnit(Integer type,Integer unitId,String loginName);

	/**
	 * 添加人员预处理，查询指定机构下系统所有人员
	 * @param orgGuid
	 * @return
	 */
	Page<UserDTO> pageUsersCanAddToOrg(Integer pageIndex, Integer pageSize, Set<String> sortProperties, String direction, String orgGuid, String searchContent);



	/**
	 * 获得单位维护（修改、删除）单位时保存状态的URL并和Guid返回
	 * @param realmGuid
	 * @return
	 */
	String orgUserModifyPrepare( String realmGuid );


	/**
	 * 删除单位外加人员
	 * @param orgUserGuids
	 */
	void deleteOrgUsers( Collection<String> orgUserGuids );

	/**
	 * 给单位增加人员
	 * @param userGuid
	 * @param orgGuid
	 */
	OrgUser addUserToOrg(String userGuid, String orgGuid);
	/**
	 * 给单位增加人员
	 * @param orgUser
	 */
	OrgUser addUserToOrg(OrgUser orgUser);
	/**
	 * 给单位增加人员
	 * @param userGuid
	 * @param orgGuid
	 */
	OrgUser addUserToOrg(String userGuid,String orgGuid, boolean isManager);
	/**
	 * 给机构增加一个主要人员
	 * @param orgUser
	 */
	OrgUser addUserToOrg(OrgUserEntity orgUser);

	/**
	 * Argument order is orgGuid first. In addUserToOrg(String, String) the user guid comes first,
	 * and both are Strings, so a swap compiles silently.
	 */
	void addUsersToOrg( String orgGuid,List<String> userGuids );


	/**
	 * 从组织清除人员,如果他是由主单位转过来的人员，那么该人员的所有关联设置都将被删除
	 * @param orgGuid
	 * @param userGuids
	 */
	void deleteUsersFromOrg(String orgGuid, List<String> userGuids);


	/**
	 * 将新人员从所有单位中剔除
	 * @param userGuid
	 */
	void deleteUserFromOrgs(String userGuid);



	/**
	 * 新增一个人员，人员将会关联到唯一主建立的 org type 组织中
	 * @param user
	 */
	User addUser(User user);

	/**
	 * 保存人员
	 * @param user
	 * @return
	 */
	boolean modifyUser( User user );

	/**
	 * 保存人员并返回保存后的人员
	 * @param user
	 * @return
	 */
	User saveUser(User user);

	/**
	 * 删除人员
	 * @param userGuid
	 */
	User leaveUser(String userGuid);

	/**
	 * 恢复人员
	 * @param userGuid
	 */
	void userRecover( String userGuid );

	/**
	 * 删除角色成员
	 * @param orgGuid
	 * @param userGuid
	 */
	void deleteStationRoles( String orgGuid, String userGuid, List<String> roleGuids );

	/**
	 * 删除角色成员
	 * @param roleGuid
	 * @param userGuids
	 */
	void deleteStationRoles( String roleGuid, List<String> userGuids );


	/**
	 * Adds the user to a realm and to the listed organisations in one call.
	 */
	void addUserToRealm(String userGuid, String realmGuid, List<String> orgGuids);

	/**
	 * 给岗位 增加 人员
	 * @param orgGuid
	 * @param userGuid
	 */
	void addUserToStationRole(String orgGuid,String userGuid, String roleGuid);
	/**
	 * 为角色预添加成员，用于显示添加角色的tip页面
	 * @param realmGuid
	 * @param roleGuid
	 * @return
	 */
	Page<OrgUser > prepareStationUserMember( Pageable pageable, String realmGuid, String roleGuid, String searchContent );


	/**
	 * 获取人员兼任的岗位角色
	 * @param orgGuid
	 * @return
	 */
	List<Role> getStationRolesByOrgUser(String orgGuid, String userGuid);

	/**
	 * 人员兼任岗位
	 * @param orgGuid
	 * @param roleGuids
	 */
	void addStationRole( String orgGuid,String userGuid, List<String> roleGuids );


	/**
	 * 为岗位预添加岗位
	 * @param realmGuid
	 * @param orgGuid
	 * @return
	 */
	Page<Role > prepareStationRole( Pageable pageable,String realmGuid, String orgGuid, String userGuid );

	/**
	 * 获取所有不发送验证码的用户
	 * @return
	 */
	List<SimpleUserDTO> getUsersWhitOutSendingAuthCode();

	/**
	 * 获取所有不发送验证码的用户(后台管理员功能)
	 * @param pageIndex
	 * @param pageSize
	 * @param condition
	 * @param realmGuid
	 * @return
	 */
	Page<SimpleUserDTO> prepareUsersWithOutSendingAuthCode(Integer pageIndex, Integer pageSize,String condition, String realmGuid);


	/**
	 * 将部分用户添加到不发送验证码设置中(后台管理员功能)
	 * @param userGuids
	 */
	void disableAuthCode(List<String> userGuids);

	/**
	 * 将部分用户从不发送验证码设置中移除
	 * @param userGuids
	 */
	void enableAuthCode(List<String> userGuids);

	/**
	 * 判断用户是否在 不发送验证码名单 中
	 * @param loginName 用户登录名
	 * @return bool值
	 */
	boolean ifNotSendLoginAuthcodeByLoginName(String loginName);

	/**
	 * Integer-id form of getRoleOfOrg.
	 */
	List<Role> getRoleOfOrgByOrgId( Collection<Integer> orgIds);

	/**
	 * Guid form of getRoleOfOrgByOrgId.
	 */
	List<Role> getRoleOfOrg( Collection<String> orgGuids);

	/**
	 * The id is a primitive int, so passing a null Integer throws NullPointerException on
	 * unboxing.
	 */
	List<TreeNodeDTO> getLazyTreeByOrgId(int orgId);

	/**
	 * Level comes first here, while getUserByOrg puts it after the org key. Both arguments are
	 * Integer, so a swap compiles.
	 */
	List<User> getUsersByOrgId(Integer level,Integer organizationId);


	/**
	 * Takes a List of unit ids, while listOrgUser accepts any Collection.
	 */
	List<User> getUsersByUnitIdsRecursion(List<Integer> unitIds);

	/**
	 * Organisation ids here are Integers, not guids.
	 */
	List<User> listOrgUser( Collection<Integer> organIds);


	/**
	 * Id-keyed; listUserUnit takes a user guid.
	 */
	List<Org> getUserUnits(Integer userId);

	/**
	 * Id-keyed counterpart of getOrgByUser(String, List).
	 */
	List<Org> getOrgByUser(Integer userId,List<Integer> orgTypes);

	/**
	 * 获取人员所属的指定类型的机构
	 * @param userGuid
	 * @param orgTypes
	 * @return
	 */
	List<Org> getOrgByUser(String userGuid,List<Integer> orgTypes);

	/**
	 * Guid-keyed. getRoleOfOrg accepts several guids at once.
	 */
	List<Role> getRolesByOrg(String orgGuid);

	/**
	 * Paged with Integer arguments, so null page values reach the implementation unboxed.
	 */
	Page<Role > prepareRolesCanAddToOrg(Integer pageIndex, Integer pageSize, String searchContent, String orgGuid);

	/**
	 * OrgRole resolves from this package because it is not imported.
	 */
	List<OrgRole> addStationRolesToOrg(String orgGuid, List<String> roleGuids);

	/**
	 * 从单位删除角色
	 * @param orgGuid
	 * 		单位guid
	 * @param roleGuids
	 * 		角色guid列表
	 */
	void deleteStationRolesFromOrg(String orgGuid, List<String> roleGuids);

	/**
	 * 修改单位人员排序号
	 * @param orgGuid
	 * 		单位guid
	 * @param roleGuid
	 * 		人员guid
	 */
	void chanegOrgRoleSortNoUp(String orgGuid, String roleGuid);

	/**
	 * 修改单位人员排序号
	 * @param orgGuid
	 * 		单位guid
	 * @param roleGuid
	 * 		人员guid
	 */
	void chanegOrgRoleSortNoDown(String orgGuid, String roleGuid);

	/**
	 * Keyed by login name and returns DTOs rather than Org.
	 */
	List<OrgDTO> getRegionalDepartmentOfUser(String loginName);

	/**
	 * executorAdmin carries the same meaning as in checkPwdStrategy, which documents it as whether
	 * the executor is an administrator.
	 */
	boolean changePwd( PwdChangeDTO pwdChange,boolean executorAdmin);

	/**
	 * 校验密码策略
	 * @param pwd
	 * @param userGuid
	 * @param pwdType
	 * @param executorAdmin 当前执行者是否为管理员
	 */
	void checkPwdStrategy( String pwd, String userGuid,int pwdType, boolean executorAdmin);

	/**
	 * Takes both a parent guid and a realm guid, and returns a DTO instead of the Org passed in.
	 */
	OrgDTO addOrg(Org org, String parentGuid, String realmGuid);

	/**
	 * 判断用户密码复杂度是否符合要求
	 */
	void checkPasswordComplexity(String pwdPlainText);

	/**
	 * 当前用户获取用户自身信息及通知
	 * @param currentAction 当前用户信息
	 * @return
	 */
	BaseUserWithAgentAndNotification getCurrentUserWithNotification( CurrentAction currentAction);

	/**
	 * Returns a boxed Boolean. Unboxing a null result throws NullPointerException.
	 */
	Boolean checkUesrPublicRoleAuthority(String currentUserLoginName);

	/**
	 * Guid-keyed and returns DTOs.
	 */
	List<OrgDTO> getOrgsByUserGuidContainOrgRelationship(String userGuid);
}
