/*
 * Contract for an organization record: read access to identity, names, type, state, remark,
 * responsibility and tree data. Setters exist for a subset, including the tree code, parent links
 * and sort number.
 */
package com.melnelor.dcc.security.api.account;

import java.io.Serializable;
import java.util.Date;

/**
 * 机构。orgType：1 单位 2 部门 3 团队；state：1 正常 2 已挂起 3 已撤销。
 */
public interface Org extends Serializable {

    Integer getId();

    String getGuid();

    String getFullName();

    String getShortName();

    void setShortName(String shortName);

    Integer getOrgType();

    Integer getState();

    void setState(Integer state);

    String getRemark();

    String getResponsibility();

    /**
     * After TreeHelper rebuilds it, the code is three digits per level, e.g. 001002.
     */
    String getTreeCode();

    void setTreeCode(String treeCode);

    String getParentGuid();

    void setParentGuid(String parentGuid);

    Integer getParentId();

    void setParentId(Integer parentId);

    Integer getSortNo();

    void setSortNo(Integer sortNo);

    void setCreateDate(Date createDate);

}
