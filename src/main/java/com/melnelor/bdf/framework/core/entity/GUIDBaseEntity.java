/*
 * Mapped superclass for JPA entities that have a generated integer id and a unique guid string.
 * Before the first persist, the entity gets a random UUID if its guid is blank. Equality and
 * hashing use the guid, so two instances of the same class that have the same guid are equal even
 * if their ids differ.
 */
package com.melnelor.bdf.framework.core.entity;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;

/**
 * 实体基类：自增主键 id 和全局唯一标识 guid（保存时为空则自动生成）。
 */
@MappedSuperclass
public abstract class GUIDBaseEntity implements Serializable {

    private static final long serialVersionUID = 6032372307433431785L;

    @Id
    @GeneratedValue
    protected Integer id;

    /**
     * The 38-character limit fits the 36-character UUID string produced by generateGuid.
     */
    @Column(nullable = false, unique = true, length = 38)
    protected String guid;

    @PrePersist
    protected void generateGuid() {
        // A non-blank guid supplied by the caller is kept, so callers can set their own guid
        // before saving.
        if (guid == null || guid.trim().isEmpty()) {
            guid = UUID.randomUUID().toString();
        }
    }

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

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality requires the exact same runtime class and a non-null guid. Two unsaved
        // instances that both have a null guid are equal only when they are the same object.
        if (guid == null || obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return guid.equals(((GUIDBaseEntity) obj).guid);
    }

    @Override
    public int hashCode() {
        // Without a guid the identity hash is used. The hash changes once generateGuid assigns a
        // guid, so an unsaved entity stored in a hash set before saving may no longer be found
        // there afterwards.
        return guid == null ? System.identityHashCode(this) : guid.hashCode();
    }
}
