package com.melnelor.dcc.security.api.authorization;

/**
 * 领域数据传输对象。
 */
public class RealmDTO {
}
