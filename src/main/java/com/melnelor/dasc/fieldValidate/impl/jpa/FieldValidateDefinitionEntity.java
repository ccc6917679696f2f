/*
 * JPA entity for one validation rule, read by the field-validation service: entity name and field
 * name pick the property, pattern is the regex the whole value must match, and message is the
 * error text thrown on a mismatch.
 */
package com.melnelor.dasc.fieldValidate.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * 字段校验定义：某个实体的某个字段须符合的正则，以及不符合时的提示信息。
 */
@Entity
public class FieldValidateDefinitionEntity extends GUIDBaseEntity {

    private static final long serialVersionUID = 1879472061384401286L;

    @Column(nullable = false)
    protected String entityName;
    /**
     * Must name a readable bean property; otherwise the validator skips the rule without notice.
     */
    @Column(nullable = false)
    protected String fieldName;
    @Column(nullable = false)
    protected String pattern;
    /**
     * The only optional column; it is passed unchanged as the exception message when the pattern
     * fails.
     */
    protected String message;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
