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

public interface AccountSvc {

	int QUERY_LEVEL_SELF=1;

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
	 * @param loginName
	 * @return
	 */
	String getUserPasswordExpiredNotification(String loginName);


	/**
	 * 根据用户guid获取用户详情，包括基本信息、所属单位等信息
	 * @param guid
	 * @return
	 */
	UserDetailDTO getUserDetail(String guid);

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
	 * @param orgType
	 * @return
	 */
	List<User> getUserByOrg(String orgGuid ,int orgType );

	/**
	 * 获取机构下的人员列表，此处获取到下级单位
	 * @param orgId
	 * @param isIncludeSub
	 * @return
	 */
	List<String> getUserGuidsByOrgIds( Collection<Integer> orgId ,int level ,boolean isIncludeSub );
	/**
	 * 获取机构下的人员列表，此处获取到下级单位
	 * @param ids
	 * @param isIncludeUser
	 * @return
	 */
	List<User> getUsersByOrg( Collection<Integer> ids,int level ,boolean isIncludeUser );

	List<User>getUsersByOrgGuids(List<String> ids);

	Page<User> pageUsersByOrgGuids(int NO,int PageSize,List<String> ids);

	/**
	 * 上移一位机构
	 * @param orgId
	 */
	void changeOrgSortUp( String orgId );

	/**
	 * 下移一下机构
	 * @param orgId
	 */
	void changeOrgSortDown( String orgId );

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
	 * @param userId
	 * @param realmGuid
	 * @return
	 */
	List<Org> getUserUnit(Integer userId,String realmGuid);

	/**
	 * 获得人员所属的某一个领域下的所有所属单位名称加起来，例如（中心 委员会 局 部门）
	 * @param userId
	 * @param realmGuid
	 * @return
	 */
	String getUserUnitNames(Integer userId,String realmGuid);

	/**
	 * 获取人员的所有所属机构(单位)名称加在一起
	 * @param userId
	 * @return
	 */
	String getUserUnitsName(Integer userId ,String realmGuid);

	/**
	 * 获取人员在一定单位范围内的最上级单位
	 * @param userId
	 * @param orgId
	 * @return
	 */
	List<Org> getUserFirstUnitInUnit(Integer userId,Integer orgId);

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
	 * @param guid
	 * @return
	 */
	Org getUserUnit( String guid );

	/**
	 * 获取单位树
	 * @param rootOrgGuid
	 * @param extOrgs
	 * @param level
	 * @return
	 */
	List<TreeNodeDTO> getExtOrgTree(String rootOrgGuid, Collection extOrgs, int level);

	List<Org> getOrgByRoles(Collection<String> roleGuids,List<Integer> uType);

	List<Org> getOrgByRolesAndUserId(List<String> roleGuids,Integer userId,List<Integer> uType);

	List<Org> getOrgByRolesAndUserGuid(List<String> roleGuids,String userGuid,List<Integer> uType);

	/**
	 * 获取当前用户可授权的单位列表
	 */
	@Deprecated
	List<Org> getOrgList(Integer userId,String realmGuid);

	/**
	 * 获取用户在一定单位内的单位（不包括位于该单位本身）
	 * @param userId
	 * @param unitId
	 * @param realmGuid
	 * @return
	 */
	List<Org> getUserUnitInUnit(Integer userId,Integer unitId,String realmGuid);

	/**
	 * 添加人员预处理，查询指定机构下系统所有人员
	 * @param unitGuid
	 * @return
	 */
	Page<UserDTO> pageUsersCanAddToOrg(Integer NO, Integer PageSize, Set<String> unitGuid, String sType, String realmGuid, String roleGuid);



	/**
	 * 获得单位维护（修改、删除）单位时保存状态的URL并和Guid返回
	 * @param orgId
	 * @return
	 */
	String orgUserModifyPrepare( String orgId );


	/**
	 * 删除单位外加人员
	 * @param orgUserGuids
	 */
	void deleteOrgUsers( Collection<String> orgUserGuids );

	/**
	 * 给单位增加人员
	 * @param orgGuid
	 * @param userGuid
	 */
	OrgUser addUserToOrg(String orgGuid, String userGuid);
	/**
	 * 给单位增加人员
	 * @param orgUser
	 */
	OrgUser addUserToOrg(OrgUser orgUser);
	/**
	 * 给单位增加人员
	 * @param orgGuid
	 * @param userGuid
	 */
	OrgUser addUserToOrg(String orgGuid,String userGuid, boolean isMain);
	/**
	 * 给机构增加一个主要人员
	 * @param org2User
	 */
	OrgUser addUserToOrg(OrgUserEntity org2User);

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
	 * @param guid
	 */
	User leaveUser(String guid);

	/**
	 * 恢复人员
	 * @param guid
	 */
	void userRecover( String guid );

	/**
	 * 删除角色成员
	 * @param orgGuid
	 * @param userGuid
	 */
	void deleteStationRoles( String orgGuid, String userGuid, List<String> stationGuids );

	/**
	 * 删除角色成员
	 * @param userId
	 * @param userGuid
	 */
	void deleteStationRoles( String userId, List<String> userGuid );


	void addUserToRealm(String userGuid, String realmGuid, List<String> orgGuid);

	/**
	 * 给岗位 增加 人员
	 * @param stationGuid
	 * @param userGuid
	 */
	void addUserToStationRole(String stationGuid,String userGuid, String orgUserGuid);
	/**
	 * 为角色预添加成员，用于显示添加角色的tip页面
	 * @param stationGuid
	 * @param sType
	 * @return
	 */
	Page<OrgUser > prepareStationUserMember( Pageable pageRequest, String stationGuid, String sType, String realmGuid );


	/**
	 * 获取人员兼任的岗位角色
	 * @param orgUserGuid
	 * @return
	 */
	List<Role> getStationRolesByOrgUser(String orgUserGuid, String stationGuid);

	/**
	 * 人员兼任岗位
	 * @param orgUserGuid
	 * @param stationGuids
	 */
	void addStationRole( String orgUserGuid,String realmGuid, List<String> stationGuids );


	/**
	 * 为岗位预添加岗位
	 * @param stationNode
	 * @param sType
	 * @return
	 */
	Page<Role > prepareStationRole( Pageable pageRequest,String stationNode, String sType, String realmGuid );

	/**
	 * 获取所有不发送验证码的用户
	 * @return
	 */
	List<SimpleUserDTO> getUsersWhitOutSendingAuthCode();

	/**
	 * 获取所有不发送验证码的用户(后台管理员功能)
	 * @param pageNo
	 * @param pageSize
	 * @param sType
	 * @param unitId
	 * @return
	 */
	Page<SimpleUserDTO> prepareUsersWithOutSendingAuthCode(Integer pageNo, Integer pageSize,String sType, String unitId);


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
	 * @param loginname 用户登录名
	 * @return bool值
	 */
	boolean ifNotSendLoginAuthcodeByLoginName(String loginname);

	List<Role> getRoleOfOrgByOrgId( Collection<Integer> orgId);

	List<Role> getRoleOfOrg( Collection<String> unitGuids);

	List<TreeNodeDTO> getLazyTreeByOrgId(int id);

	List<User> getUsersByOrgId(Integer id,Integer level);


	List<User> getUsersByUnitIdsRecursion(List<Integer> ids);

	List<User> listOrgUser( Collection<Integer> ids);


	List<Org> getUserUnits(Integer userId);

	List<Org> getOrgByUser(Integer userId,List<Integer> uTypes);

	/**
	 * 获取人员所属的指定类型的机构
	 * @param userGuid
	 * @param uTypes
	 * @return
	 */
	List<Org> getOrgByUser(String userGuid,List<Integer> uTypes);

	List<Role> getRolesByOrg(String unitGuid);

	Page<Role > prepareRolesCanAddToOrg(Integer NO, Integer PageSize, String sType, String unitGuid);

	List<OrgRole> addStationRolesToOrg(String unitGuid, List<String> stationGuids);

	/**
	 * 从单位删除角色
	 * @param unitGuid
	 * 		单位guid
	 * @param roleGuids
	 * 		角色guid列表
	 */
	void deleteStationRolesFromOrg(String unitGuid, List<String> roleGuids);

	/**
	 * 修改单位人员排序号
	 * @param unitGuid
	 * 		单位guid
	 * @param roleGuid
	 * 		人员guid
	 */
	void chanegOrgRoleSortNoUp(String unitGuid, String roleGuid);

	/**
	 * 修改单位人员排序号
	 * @param unitGuid
	 * 		单位guid
	 * @param roleGuid
	 * 		人员guid
	 */
	void chanegOrgRoleSortNoDown(String unitGuid, String roleGuid);

	List<OrgDTO> getRegionalDepartmentOfUser(String userGuid);

	boolean changePwd( PwdChangeDTO pwd,boolean if2Notification);

	/**
	 * 校验密码策略
	 * @param userGuid
	 * @param newPsw
	 * @param pwdType
	 * @param if2Notification 设置为true，将校验密码过期
	 */
	void checkPwdStrategy( String userGuid, String newPsw,int pwdType, boolean if2Notification);

	OrgDTO addOrg(Org org, String parentGuid, String realmGuid);

	/**
	 * 判断用户密码复杂度是否符合要求
	 */
	void checkPasswordComplexity(String password);

	/**
	 * 当前用户获取用户自身信息及通知
	 * @param currentAction 当前用户信息
	 * @return
	 */
	BaseUserWithAgentAndNotification getCurrentUserWithNotification( CurrentAction currentAction);

	Boolean checkUesrPublicRoleAuthority(String userGuid);

	List<OrgDTO> getOrgsByUserGuidContainOrgRelationship(String userGuid);
}
