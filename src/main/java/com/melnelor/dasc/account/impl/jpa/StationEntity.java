/*
 * JPA entity placing a user in an organisation under a role, each given by a required guid, with a
 * sort number for ordering.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.account.Station;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class StationEntity extends GUIDBaseEntity implements Station {

    private static final long serialVersionUID = 1613122964631793334L;
    @Column(nullable = false)
    protected String orgGuid;
    /**
     * Non-null column with no initial value; only the getter below fills in a default.
     */
    @Column(nullable = false)
    protected Integer sortNo;

    
	@Override
	public String getRoleGuid() {
		return roleGuid;
	}


	public void setRoleGuid(String roleGuid) {
		this.roleGuid = roleGuid;
	}

	@Column(nullable = false)
    protected String userGuid;
	
	@Column(nullable = false)
    protected String roleGuid;
	
    @Override
    public String getOrgGuid() {
        return orgGuid;
    }

    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }

    
    /**
     * A null sortNo is replaced by 9999 and written back, so the first read alters the entity.
     */
    public Integer getSortNo() {
        sortNo = this.sortNo == null ? 9999 : this.sortNo;
        return sortNo;
    }

    
    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    @Override
	public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
