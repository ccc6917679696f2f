/*
 * JPA entity for an organization node, persisted with a GUID from GUIDBaseEntity and exposed
 * through the Org interface. The tree position is held twice: parentId and parentGuid point at the
 * parent row, and treeCode encodes the path. Code that moves a node must therefore set both. Full
 * name, short name, type and state are required columns, and the rest may be null.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.account.Org;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table
public class OrgEntity extends GUIDBaseEntity implements Org {

    /**
     * Fixed so that serialized instances stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 2817409756219035841L;

    @Column(nullable = false)
    protected String fullName;                                                        // 全称

    @Column(nullable = false)
    protected String shortName;                                                       // 简称

    @Column
    protected String orgCode;                                                         // 机构编码

    @Column(nullable = false)
    protected Integer orgType;                                                        // 1 单位 / 2 部门 / 3 团队

    @Column(nullable = false)
    protected Integer state;                                                          // 1 正常 / 2 已挂起 / 3 已撤销

    @Column
    protected Integer sortNo;

    /**
     * Numeric parent reference, kept beside the guid reference below; neither setter updates the
     * other.
     */
    @Column
    protected Integer parentId;

    /**
     * Length 38 matches the other guid columns in this package, such as userGuid and realmGuid.
     */
    @Column(length = 38)
    protected String parentGuid;

    /**
     * Three characters per level in 45 characters allows at most 15 levels; e.g. a node three
     * levels deep has a 9-character code.
     */
    @Column(length = 45)
    protected String treeCode;                                                        // 树代码，每级3位

    @Column
    protected String remark;

    @Column
    protected String responsibility;                                                  // 职责

    @Column
    protected String py;                                                              // 拼音

    /**
     * Has no Column annotation, so it maps by default naming and is nullable; date and time are
     * both stored.
     */
    @Temporal(TemporalType.TIMESTAMP)
    protected Date createDate;

    @Override
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    /**
     * Org declares setShortName, setState, setSortNo, the parent and tree setters, and
     * setCreateDate. setFullName, setOrgCode, setOrgType, setRemark, setResponsibility and setPy
     * exist only on the entity type.
     */
    @Override
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    @Override
    public Integer getOrgType() {
        return orgType;
    }

    public void setOrgType(Integer orgType) {
        this.orgType = orgType;
    }

    @Override
    public Integer getState() {
        return state;
    }

    @Override
    public void setState(Integer state) {
        this.state = state;
    }

    @Override
    public Integer getSortNo() {
        return sortNo;
    }

    @Override
    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    public Integer getParentId() {
        return parentId;
    }

    @Override
    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    @Override
    public String getParentGuid() {
        return parentGuid;
    }

    @Override
    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    @Override
    public String getTreeCode() {
        return treeCode;
    }

    /**
     * Setting treeCode leaves parentId and parentGuid untouched.
     */
    @Override
    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String getResponsibility() {
        return responsibility;
    }

    public void setResponsibility(String responsibility) {
        this.responsibility = responsibility;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public Date getCreateDate() {
        return createDate;
    }

    @Override
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
