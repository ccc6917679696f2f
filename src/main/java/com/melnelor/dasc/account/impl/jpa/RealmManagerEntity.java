/*
 * JPA entity recording that a user, by guid, manages a realm, by guid; both are required columns.
 * With no @Table, the table takes its default name from the entity.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dasc.account.api.RealmManager;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class RealmManagerEntity extends GUIDBaseEntity implements RealmManager {

    private static final long serialVersionUID = 4672047189574729964L;
    @Column(nullable = false)
    protected String userGuid;
    @Column(nullable = false)
    protected String realmGuid;


    @Override
    public String getUserGuid() {
        return userGuid;
    }

    @Override
    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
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
