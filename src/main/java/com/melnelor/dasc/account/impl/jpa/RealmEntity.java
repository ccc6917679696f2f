/*
 * JPA entity for a realm that adds only a required name to the inherited base fields.
 * RealmOrgEntity, RealmManagerEntity and UserEntity refer to it through a realmGuid column.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.authorization.Realm;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 领域
 */
@Entity
@Table
public class RealmEntity extends GUIDBaseEntity implements Realm {
    private static final long serialVersionUID = 7583120470612553389L;

    @Column(nullable = false)
    protected String realmName;                                                       // 领域名称

    public String getRealmName() {
        return realmName;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }
}
