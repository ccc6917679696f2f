package com.melnelor.dasc.account.api;

import com.melnelor.dcc.security.api.account.BaseUser;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;

/**
 * Relations are stored with a client guid, an agent guid and a time window.
 */
public interface UserAgentSvc {
	/**
	 * Adds a prepared relation as given.
	 */
	UserAgent add(UserAgent userAgent);

	/**
	 * 新建 客户代理 关系
	 * @param clientGuid
	 * @param agentGuid
	 * @param begin
	 * @param end
	 * @return
	 */
	UserAgent add(String clientGuid, String agentGuid, Date begin, Date end);

	/**
	 * Creates one relation per agent guid, all sharing the same begin and end.
	 */
	List<UserAgent> add(String clientGuid, List<String> agentGuids, Date begin,Date end);

	/**
	 * Deletes by the given guids. The CurrentAction overload instead takes agent guids for one
	 * client.
	 */
	void delete(Collection<String> guids);

	/**
	 * Takes user objects rather than guids.
	 */
	UserAgent add(User client, User agent, Date begin, Date end);

	/**
	 * The client comes from the CurrentAction, so only agent guids are passed.
	 */
	List<UserAgent> add(CurrentAction client, List<String> agentGuids, Date begin, Date end);

	/**
	 * Removes the listed agents from the current client.
	 */
	void delete(CurrentAction client, List<String> agentGuids);


	/***
	 * 新 代理 ui 为代理
	 */
	List<UserAgentDTO> findAgentsOfClient(CurrentAction currentAction);

	/**
	 * Guid form of findAgentsOfClient(CurrentAction).
	 */
	List<UserAgentDTO> findAgentsOfClientByGuid(String clientGuid);

	/***
	 * 获取用户的 代理
	 */
	List<BaseUser> getIdentities(CurrentAction currentAction);

	/**
	 * 客户代理关系
	 * 根据被代理人登录名查找代理人
	 * @param loginName
	 * @return
	 */
	List<UserAgent>findAgentsOfClientByLoginname(String loginName, Boolean containsExpired);

	/**
	 * 客户代理关系
	 * 根据被代理人id查找代理人
	 * @param clientGuid
	 * @return
	 */
	List<UserAgent> findAgentsOfClient(String clientGuid, Boolean containsExpired);


	/**
	 * 新 被 代理 ui 为被代理
	 */
	List<UserAgentDTO> findClientsOfAgent(CurrentAction currentAction);

	/**
	 * 客户代理关系
	 * 根据代理人登录名查找被代理人
	 * @param loginName
	 * @return
	 */
	List<UserAgent>findClientsOfAgentByLoginname(String loginName, Boolean containsExpired);

	/**
	 * 客户代理关系
	 * 根据代理人用户对象查找被代理人
	 * @param agent
	 * @return
	 */
	List<UserAgent> findClientsOfAgent(User agent, Boolean containsExpired);

	/**
	 * DASC 代理处理 用来获取
	 */
	Page getAgentPrepare(CurrentAction currentAction, Integer pageIndex, Integer pageSize, String searchContent);

	/**
	 * 摸拟登录
	 */
	Page prepareUserAgent( Integer pageIndex, Integer pageSize, String clientGuid, String searchContent);

	/**
	 * 模拟登录 获取签名
	 */
	String getSign(CurrentAction currentAction);

	/**
	 * 摸拟登录 ，设置session
	 */
	void runas(CurrentAction currentAction, String targetUserGuid);

	/**
	 * 检查代理
	 * @param clientLoginName
	 * @param agentLoginName
	 * @return
	 */
	boolean existsAgentByLoginname(String clientLoginName, String agentLoginName);


	/**
	 * 实体转vo
	 * @param userAgentList
	 * @return
	 */
	List<UserAgentDTO> convertToVo(List<UserAgent> userAgentList);

	/**
	 * 实体转vo
	 * @param userAgentList
	 * @return
	 */
	List<UserAgentDTO> convertToVo(List<UserAgent> userAgentList, Collection<? extends User> users);


}
