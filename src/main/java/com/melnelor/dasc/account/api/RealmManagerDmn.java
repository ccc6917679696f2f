/*
 * Declares the domain operations for realm-manager links between users and realms, over
 * RealmManagerEntity keyed by Integer. Lookups run both ways: from a realm guid to its manager
 * users, and from a user guid or login name to the realms that user manages.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.RealmManagerEntity;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Realm;

import java.util.List;

import org.springframework.data.domain.Page;

/**
 * 领域经理操作
 */
public interface RealmManagerDmn extends GenericDmn<RealmManagerEntity,Integer> {

	List<User> getRealmManagers( String realmGuid );

	Page<User> getRealmManagerPrepare(Integer pageIndex, Integer pageSize, String searchContent, String realmGuid );


	/**
	 * The three add overloads take a batch of user guids for one realm, a prepared RealmManager
	 * value, or a single realm and user guid pair.
	 */
	void add( String realmGuid, List<String> userGuids );
	void add( RealmManager realmManager );
	void add( String realmGuid, String userGuid);
	void delete(String realmGuid, List<String> userGuids);
	/**
	 * 获取 某用户 领域经理 所管理的领域
	 * @param userGuid 用户id
	 * @return 领域列表
	 */
	List<Realm> getRealmsOfUser(String userGuid);

	List<Realm> getRealmsOfUserByLoginName(String loginName);

	void deleteByUserGuid(String userGuid);


	/**
	 * 获取某个用户包括公共领域在内的所有已授权的领域
	 * @param loginName 登录用户名
	 * @return
	 */
	List<Realm> getRealmsOfUserByLoginNameContainPublicRoles(String loginName);

}
