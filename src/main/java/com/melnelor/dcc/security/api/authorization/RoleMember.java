/*
 * A serializable read-only view of a role member that exposes only the guid of the role it belongs
 * to.
 */
package com.melnelor.dcc.security.api.authorization;

import java.io.Serializable;

/**
 * 角色的成员。memberType：1 用户 2 角色。
 */
public interface RoleMember extends Serializable {

    String getRoleGuid();

}
