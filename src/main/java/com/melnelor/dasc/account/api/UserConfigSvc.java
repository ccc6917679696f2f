/*
 * Declares read-only accessors for user and password settings; each returns a boxed value, so null
 * is possible.
 */
package com.melnelor.dasc.account.api;

/**
 * 用户配置信息
 */
public interface UserConfigSvc {

	/**
	 * Constant 0, for comparing with the day count from getPasswordExpiredPeriod.
	 */
	public static final int PASSWORD_NO_EXPIRE=0;

	Boolean getMobilephoneMustUnique();

	/**
	 * 获取密码过期时间，返回的是天数
	 * @return
	 */
	Integer getPasswordExpiredPeriod();

	Boolean getIfIgnoreCaseWhenLogin();

	/**
	 * 是否启用流程代理功能
	 * @return
	 */
	Boolean getIfAgentEnableOpen();

	/**
	 * 是否代理人员离职，同时删除被代理关系
	 * @return
	 */
	Boolean getIfDimissionDeleteRelation();

	/**
	 * 获取密码次数，不允许重复
	 * @return
	 */
	Integer getPasswordNotRepeatTime();
	/**
	 * 获取是否开启密码复杂度校验
	 */
	Boolean getPasswordComplexityCheck();
	/**
	 * 获取密码复杂度规则
	 */
	String getPasswordComplexityRule();

}
