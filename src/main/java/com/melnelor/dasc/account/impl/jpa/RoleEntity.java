/*
 * JPA entity for a role that belongs to a realm and has a name, a numeric type, an optional parent
 * role guid, a mutex type and a sort number. RoleRepo filters on all of these, and RoleMemberRepo
 * joins roles to their members by guid.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.authorization.Role;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class RoleEntity extends GUIDBaseEntity implements Role {
    protected static final long serialVersionUID = -6899941298977216091L;

    @Column(nullable = false)
    protected String realmGuid;

    @Column(nullable = false)
    protected String roleName;                                                        // 角色名称

    @Column(nullable = false)
    protected Integer roleType;

    @Column
    protected String remark;

    /**
     * Parent role link; a null value marks a top-level role, which
     * RoleRepo.findByParentGuidIsNullAndRoleTypeIn relies on.
     */
    @Column
    protected String parentGuid;

    @Column(nullable = false)
    protected Integer sortNo;

    private Integer mutexType;
    
    @Override
    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    
    @Override
    public String getRoleName() {
        return roleName;
    }

    
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    
    @Override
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

    /**
     * Writes 9999 back into the field when it is null, so the first read changes the entity; on a
     * managed entity that value can then be flushed to the non-null column.
     */
    public Integer getSortNo() {
        sortNo = sortNo == null ? 9999 : sortNo;
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    @Override
    public Integer getMutexType() {
        return mutexType;
    }

    @Override
    public void setMutexType(Integer mutexType) {
        this.mutexType = mutexType;
    }

}
