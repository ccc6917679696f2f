package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.UserAgentEntity;

import java.util.Collection;
import java.util.List;

/**
 * The two delete overloads differ only by which side is a single guid. delete(String, Collection)
 * keeps the client fixed, and delete(Collection, String) keeps the agent fixed.
 */
public interface UserAgentDmn extends GenericDmn<UserAgentEntity, Integer> {

	/**
	 * 新增被代理和代理关系
	 * 
	 * @param userAgent
	 * @return
	 */
	UserAgent add(UserAgent userAgent);
	
	/**
	 * 修改代理时间
	 * @param userAgent
	 * @return
	 */
	UserAgent modify(UserAgentEntity userAgent);

	/**
	 * 通过被代理人删除代理人
	 * @param clientGuid
	 * @param agentGuids
	 */
	void delete(String clientGuid, Collection<String> agentGuids);

	/**
	 * 通过代理人删除被代理人
	 * @param agentGuid
	 * @param clientGuids
	 */
	void delete(Collection<String> clientGuids,String agentGuid);

	/**
	 * Redeclared so callers get UserAgent values instead of the entity type.
	 */
	@Override
	List<UserAgent> findAll();

	/**
	 * 根据被代理者查找代理人
	 * 
	 * @param clientGuid
	 * @param withExpired
	 * @return
	 */
	List<UserAgent> findByClientGuid(String clientGuid, Boolean withExpired);

	/**
	 * 根据代理者查找被代理人
	 * 
	 * @param agentGuid
	 * @param withExpired
	 * @return
	 */
	List<UserAgent> findByAgentGuid(String agentGuid, Boolean withExpired);
	
	/**
	 * withExpired is boxed and may be null.
	 */
	UserAgent getByClientGuidAndAgentGuid(String clientGuid,String agentGuid, Boolean withExpired);


	/**
	 * 根据代理人获取被代理人
	 * @param agentGuid
	 * @return
	 */
	List<String> getClientGuidByAgentGuid(String agentGuid);

	/**
	 * 根据被代理人获取代理人
	 * @param clientGuid
	 * @return
	 */
	List<String> getAgentGuidByClientGuid(String clientGuid);

}
