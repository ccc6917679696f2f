package com.melnelor.dasc.account.api;

import java.io.Serializable;
import java.util.Date;

/**
 * One delegation from a client guid to an agent guid over a begin/end time window. It is
 * Serializable, so every field an implementation adds must be serializable too.
 */
public interface UserAgent extends Serializable {
	
	/**
	 * 获取id
	 * @return id
	 */
	Integer getId();
	/**
	 * 设置id
	 * @param id
	 */
	void setId(Integer id);
	/**
	 * 获取Guid
	 * @return
	 */
	String getGuid();
	/**
	 * 设置Guid
	 * @param guid
	 */
	void setGuid(String guid);
	/**
	 * 获取被代理对象id
	 * @return
	 */
	String getClientGuid();
	/**
	 * 设置被代理对象id
	 * @param clientGuid
	 */
	void setClientGuid(String clientGuid);
	/**
	 * 获取代理对象id
	 * @return
	 */
	String getAgentGuid();
	/**
	 * 设置代理对象id
	 * @param agentGuid
	 */
	void setAgentGuid(String agentGuid);
	/**
	 * 获取开始时间
	 * @return
	 */
	Date getBeginTime();
	/**
	 * 设置开始时间
	 * @param beginTime
	 */
	void setBeginTime(Date beginTime);
	/**
	 * 获取结束日期
	 * @return
	 */
	Date getEndTime();
	/**
	 * 设置结束日期
	 * @param endTime
	 */
	void setEndTime(Date endTime);

}
