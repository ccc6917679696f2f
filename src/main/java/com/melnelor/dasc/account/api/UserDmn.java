package com.melnelor.dasc.account.api;

import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dcc.security.api.account.SimpleUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Page;

/**
 * 用户操作
 */
public interface UserDmn extends GenericDmn<UserEntity, Integer> {

	JSONObject prepare();
	/**
	 * 查询所有用户
	 * */
	public List<UserDTO> getAllUsers();

	Page<User> pageUsers(int offset, int rowsPerPage);

	boolean isNomal(User user);

	/**
	 * 根据用户实体删除用户
	 * @param guid 用户实体
	 */
	User leave(UserEntity guid);

	/**
	 * 根据用户id挂起用户
	 * @param guid 用户guid
	 */
	void hangup(String guid);


	/**
	 * 根据guid获取用户实体
	 * @param guid 用户id
	 * @return 用户实体
	 */
	User getUserByGuid(String guid);

	List<User> getUserByGuids(Collection<String> guids);

	List<User> getUserByGuids(String ...guids);


	/**
	 * 根据用户登录名获取用户实体
	 * @param loginName 用户登录名
	 * @return 用户实体
	 */
	User getUserByLoginName( String loginName );

	User getUserByLoginNameIgnoreCase( String loginName );



	/**
	 * 根据登录名加载用户实体
	 * @param loginName 用户登录名
	 * @return 用户实体
	 */
	User loadUserByLoginName(String loginName);


	/**
	 * 保存用户实体
	 * @param user 用户实体
	 */
	User save( User user );


	String getUserName(String userId);



	Page<User> searchUser( int offset, int limit, Integer durationYear, String keyword, Collection<String> unitGuids, Collection<String> roleIds );

	List<User> getUserList(String userName, Map<String, Object>paramMap );

	boolean isUserAvailable( String loginName );

	List<User> findNormal();

	/**
	 * 查询不在对应guid中的用户
	 * @param guids
	 * @param state
	 * @return
	 */
	List<User> findByGuidNotInAndState( List<String> guids, int state );

	boolean verifyLoginPwd( String loginName, String password );

	boolean verifySignPwd( String userGuid, String password );


	List<UserDTO> getUsersOfRealms(String realmGuid);

	Page<UserDTO> pageUsersOfRealms(int startIndex,int pageSize, Set<String> exceptGuids,String wd, String orgGuid, String realmGuid, Collection<String> orgGuids);

	String getUserLoginPwdByLoginName( String loginName );

	String getUserSignPwdByLoginName( String loginName );


	void unlockUser(String userGuid);
	void lockUser(String userGuid);

	void leaveUserFromRealm(String userGuid);


	Page pageUsersWithoutRealm(Integer NO, Integer pageSize, Integer durationYear, String sType);

	void addUserToRealm(String orgGuid, String realmGuid);


	String prepareSearchBar();

	void setLoginFailCount(String userName,int loginFailCount);

	SimpleUserDTO getSimpleInfo(String userId);

	boolean exists(User user);

	UserDTO convert2DTO(User user);

	List<UserDTO> convert2DTO( List users );

	Page<UserDTO> convert2DTO( Page users );

	User getUserByMobilephone(String mobilephone);

	User getUserByMobilephoneAndGuidNot(String mobilephone, String guid);


}
