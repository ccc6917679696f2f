/*
 * Carries one organisation between layers and over the API as a plain mutable bean. Each getter
 * only returns its field and each setter only assigns it, with no checks or defaults. The children
 * list lets one instance hold a whole subtree, and the static switchTypeName turns the numeric
 * type into its display name.
 */
package com.melnelor.dcc.security.api.account;

import java.util.Date;
import java.util.List;

/**
 * 机构数据传输对象。
 */
public class OrgDTO implements Org {

    /**
     * Fixed version id for Java serialization, so serialized forms stay readable while it is
     * unchanged.
     */
    private static final long serialVersionUID = 7305941723014870135L;

    private Integer id;
    private String guid;
    private String fullName;
    private String shortName;
    private String orgCode;
    /**
     * Type code 1, 2 or 3, named by switchTypeName; other values have no name.
     */
    private Integer orgType;
    /**
     * The API tests read 1 as normal, 2 as suspended and 3 as revoked.
     */
    private Integer state;
    private Integer sortNo;
    /**
     * Kept alongside parentGuid; the API tests expect both to name the same parent after an add or
     * a move.
     */
    private Integer parentId;
    private String parentGuid;
    /**
     * Path code made of three-digit segments, one per level: the API tests expect the first child
     * of a unit coded 004 to get 004001, and that child's first child to get 004001001.
     */
    private String treeCode;
    private String remark;
    private String responsibility;
    private String py;
    private Date createDate;
    /**
     * Nested child organisations for tree-shaped results; the getter hands back this same list
     * object, so changes made through it show in the DTO.
     */
    private List<OrgDTO> children;


    @Override
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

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

    public void setState(Integer state) {
        this.state = state;
    }

    @Override
    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    @Override
    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    @Override
    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    @Override
    public String getTreeCode() {
        return treeCode;
    }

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

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public List<OrgDTO> getChildren() {
        return children;
    }

    public void setChildren(List<OrgDTO> children) {
        this.children = children;
    }

    /**
     * 机构类型的名称：1 单位 2 部门 3 团队。
     */
    public static String switchTypeName(Integer orgType) {
        // Guards the switch, because switching on a null Integer unboxes it and throws
        // NullPointerException.
        if (orgType == null) {
            return null;
        }
        // Example: 2 gives 部门; 0, 4 or any other code falls to default and gives null, the same
        // result as null input.
        switch (orgType) {
            case 1:
                return "单位";
            case 2:
                return "部门";
            case 3:
                return "团队";
            default:
                return null;
        }
    }

}
