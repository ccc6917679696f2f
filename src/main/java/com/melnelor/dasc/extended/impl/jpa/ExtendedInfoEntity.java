/*
 * JPA entity holding one extended field value for one subject: the field name, an optional Boolean
 * value and the owning subject's guid, each with plain accessors.
 */
package com.melnelor.dasc.extended.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 扩展信息：某个对象（如用户）的一个扩展字段值
 */
@Entity
@Table
public class ExtendedInfoEntity extends GUIDBaseEntity {
    private static final long serialVersionUID = 5120932870344651573L;

    @Column(nullable = false)
    protected String fieldName;                                                       // 扩展字段名

    /**
     * Nullable wrapper, unlike the two required columns, so a row may carry a field name with no
     * value; such a row has a null value and matches neither true nor false in the repository's
     * boolean lookups.
     */
    protected Boolean booleanValue;

    /**
     * The repository's subject query and its bulk delete both match on this column.
     */
    @Column(nullable = false, length = 38)
    protected String subjectIdentity;                                                 // 所属对象的guid

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public String getSubjectIdentity() {
        return subjectIdentity;
    }

    public void setSubjectIdentity(String subjectIdentity) {
        this.subjectIdentity = subjectIdentity;
    }
}
