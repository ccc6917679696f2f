/*
 * Mutable bean for one role's data, read and written only through paired getters and setters, with
 * no validation or derived values.
 */
package com.melnelor.dcc.security.api.authorization;

/**
 * 角色数据传输对象。
 */
public class RoleDTO {

    /**
     * A numeric id kept next to the string guid; both are independent fields and neither is filled
     * from the other.
     */
    private Integer id;
    private String guid;
    private String realmGuid;
    private String roleName;
    /**
     * Boxed like the other numeric fields, so a role with no type set reads as null, not 0.
     */
    private Integer roleType;
    private String remark;
    /**
     * Holds a guid string, not an object reference, so no parent role is loaded or checked here.
     */
    private String parentGuid;
    private Integer sortNo;
    /**
     * Also boxed: null means unset rather than a mutex value of 0.
     */
    private Integer mutexType;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Integer getRoleType() {
        return roleType;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public Integer getMutexType() {
        return mutexType;
    }

    public void setMutexType(Integer mutexType) {
        this.mutexType = mutexType;
    }

}
