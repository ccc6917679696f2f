/*
 * JPA entity that joins one organisation guid to one role guid with a sort number for ordering;
 * all three columns are non-null.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dasc.account.api.OrgRole;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class OrgRoleEntity extends GUIDBaseEntity implements OrgRole {

    private static final long serialVersionUID = -6281461411007698688L;

    @Column(nullable = false)
    private String orgGuid;

    @Column(nullable = false)
    private String roleGuid;
    /**
     * New rows carry 9999 unless set, so links never given a number sort after numbered ones in
     * ascending order.
     */
    @Column(nullable = false)
    private int sortNo = 9999;

    @Override
    public String getOrgGuid() {
        return orgGuid;
    }

    @Override
    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }

    @Override
    public String getRoleGuid() {
        return roleGuid;
    }

    @Override
    public void setRoleGuid(String roleGuid) {
        this.roleGuid = roleGuid;
    }

    @Override
    public int getSortNo() {
        return sortNo;
    }

    @Override
    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }
}
