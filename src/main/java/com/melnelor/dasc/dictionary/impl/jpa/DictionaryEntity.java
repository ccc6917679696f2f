/*
 * JPA entity for one dictionary item, grouped by typeName and holding a display name and a stored
 * value. DictionaryRepo lists the items of a type by sortNo, then id. It also picks one preferred
 * item per type, with isDefault first.
 */
package com.melnelor.dasc.dictionary.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 字典项
 */
@Entity
@Table
public class DictionaryEntity extends GUIDBaseEntity {
    private static final long serialVersionUID = -1460839175022584628L;

    @Column(nullable = false)
    protected String typeName;                                                        // 字典类型，如"身份级别"

    @Column(nullable = false)
    protected String name;                                                            // 显示名称

    @Column(nullable = false)
    protected String mark;                                                            // 字典值

    /**
     * Nullable; in the descending order used to pick the preferred item, how null sorts against
     * true and false depends on the database.
     */
    protected Boolean isDefault;                                                      // 是否为该类型的默认项

    /**
     * When sortNo values tie, DictionaryRepo queries fall back to id order.
     */
    protected Integer sortNo;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }
}
