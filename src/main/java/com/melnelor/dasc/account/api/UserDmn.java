/*
 * Declares the domain operations for users over UserEntity keyed by Integer: lookups by guid,
 * login name or mobile phone, paged searches, login and sign password checks, locking and
 * login-failure counts, realm membership and conversion to UserDTO.
 */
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

	Page<User> pageUsers(int pageNo, int pageSize);

	boolean isNomal(User user);

	/**
	 * 根据用户实体删除用户
	 * @param user 用户实体
	 */
	User leave(UserEntity user);

	/**
	 * 根据用户id挂起用户
	 * @param userGuid 用户guid
	 */
	void hangup(String userGuid);


	/**
	 * 根据guid获取用户实体
	 * @param userGuid 用户id
	 * @return 用户实体
	 */
	User getUserByGuid(String userGuid);

	/**
	 * The batch guid lookup has two forms: a Collection or varargs.
	 */
	List<User> getUserByGuids(Collection<String> userGuids);

	List<User> getUserByGuids(String ...guids);


	/**
	 * 根据用户登录名获取用户实体
	 * @param loginName 用户登录名
	 * @return 用户实体
	 */
	User getUserByLoginName( String loginName );

	/**
	 * Kept apart from getUserByLoginName so a caller can choose case-insensitive matching.
	 */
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


	String getUserName(String loginName);



	/**
	 * state is a boxed Integer, so null can be passed; the last argument is a collection of user
	 * guids.
	 */
	Page<User> searchUser( int pageIndex, int pageSize, Integer state, String condition, Collection<String> realmGuids, Collection<String> excludeUserGuids );

	/**
	 * Takes a query string together with a map from argument names to values.
	 */
	List<User> getUserList(String sql, Map<String, Object>args );

	boolean isUserAvailable( String loginName );

	List<User> findNormal();

	/**
	 * 查询不在对应guid中的用户
	 * @param memberGuid
	 * @param state
	 * @return
	 */
	List<User> findByGuidNotInAndState( List<String> memberGuid, int state );

	/**
	 * The login and sign passwords each have their own check by login name and their own getter
	 * below.
	 */
	boolean verifyLoginPwd( String loginName, String password );

	boolean verifySignPwd( String loginName, String signPwd );


	List<UserDTO> getUsersOfRealms(String realmGuid);

	Page<UserDTO> pageUsersOfRealms(int pageIndex,int pageSize, Set<String> sortProperties,String direction, String realmGuid, String searchContent, Collection<String> excludeGuids);

	String getUserLoginPwdByLoginName( String loginName );

	String getUserSignPwdByLoginName( String loginName );


	/**
	 * unlockUser is addressed by user guid, but lockUser by login name.
	 */
	void unlockUser(String userGuid);
	void lockUser(String loginName);

	void leaveUserFromRealm(String userGuid);


	Page pageUsersWithoutRealm(Integer pageIndex, Integer pageSize, Integer userType, String condition);

	void addUserToRealm(String userGuid, String realmGuid);


	String prepareSearchBar();

	/**
	 * Takes the count to store for a login name as an int.
	 */
	void setLoginFailCount(String loginName,int count);

	SimpleUserDTO getSimpleInfo(String loginName);

	boolean exists(User user);

	UserDTO convert2DTO(User user);

	/**
	 * The List and Page overloads of convert2DTO take raw types, so their element types are
	 * unchecked at compile time.
	 */
	List<UserDTO> convert2DTO( List users );

	Page<UserDTO> convert2DTO( Page users );

	User getUserByMobilephone(String mobilephone);

	/**
	 * Same lookup as getUserByMobilephone, but with a guid to leave out.
	 */
	User getUserByMobilephoneAndGuidNot(String mobilephone, String guid);


}
