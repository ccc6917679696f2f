package com.melnelor.dcc.security.api.account;

/**
 * 当前用户：基本身份、代理人（以他人身份操作时的真实用户）和提醒信息。
 */
public interface BaseUserWithAgentAndNotification extends BaseUser {
}
