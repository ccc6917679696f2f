package com.melnelor.dcc.security.api.authorization;

import java.io.Serializable;

/**
 * 角色。roleType：1 系统角色 2 岗位角色 3 业务角色 4 职位；mutexType：0 不互斥 1 配置 2 安全 3 审计。
 */
public interface Role extends Serializable {

    String getGuid();

    String getRealmGuid();

    String getRoleName();

    Integer getRoleType();

    String getParentGuid();

    Integer getMutexType();

    void setMutexType(Integer mutexType);

}
