/*
 * JPA entity linking a user to an organisation by guid, with a manager flag, a sort number and
 * optional integer ids alongside the guids. Column annotations sit on both fields and getters;
 * under JPA only the set matching the entity's access type takes effect.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.account.OrgUser;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class OrgUserEntity extends GUIDBaseEntity implements OrgUser {
    private static final long serialVersionUID = 4636768641610361214L;
    /**
     * Both guid columns are capped at 38 characters and cannot be null.
     */
    @Column(nullable = false, length = 38)
    protected String orgGuid;
    @Column(nullable = false, length = 38)
    protected String userGuid;

    /**
     * Starts false, but the setter accepts null and nothing here stops a null flag from being
     * stored.
     */
    protected Boolean isManager = false;

    /**
     * Non-null column that defaults to 9999 for rows whose order was never set.
     */
    @Column(nullable = false)
    protected Integer sortNo = 9999;

    protected Integer orgId;
    protected Integer userId;

    @Override
    public Integer getSortNo() {
        return this.sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }
    
    @Override
    @Column
    public String getOrgGuid() {
        return this.orgGuid;
    }

    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }

    @Override
    public String getUserGuid() {
        return this.userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    @Override
    @Column(length = 2)
    public Boolean getIsManager() {
        return isManager;
    }

    public void setIsManager(Boolean manager) {
        isManager = manager;
    }

    @Column
    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    @Column
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
