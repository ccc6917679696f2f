/*
 * JPA entity tying an organisation guid to a realm guid; both are required and hold at most 38
 * characters.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dasc.account.api.RealmOrg;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class RealmOrgEntity extends GUIDBaseEntity implements RealmOrg {

    private static final long serialVersionUID = 4656008097948614663L;
    
    /**
     * Package-private fields, so other classes in this package can read them directly without the
     * getters.
     */
    @Column(nullable = false, length = 38)
    String orgGuid;
    @Column(nullable = false, length = 38)
    String realmGuid;
    
    @Override
    public String getOrgGuid() {
        return orgGuid;
    }

    @Override
    public void setOrgGuid(String orgGuid) {
        this.orgGuid = orgGuid;
    }

    @Override
    public String getRealmGuid() {
        return realmGuid;
    }

    @Override
    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }
}
