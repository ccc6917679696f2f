/*
 * Plain data holder for a tree node, which the helper fills from an org or a user. It holds id,
 * guid, name, node kind, object type and parent links, plus the spare slots extStr, extInt and
 * extMap for extra data.
 */
package com.melnelor.dcc.security.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 树节点：机构、角色或用户。
 */
public class TreeNodeDTO {


    private Integer id;
    private String guid;
    private String name;
    /**
     * Text tag for the node's kind; the helper writes org or user.
     */
    private String treeNodeType;
    /**
     * Numeric subtype copied from the source object, such as an org type or a user type.
     */
    private Integer objectType;
    /**
     * The helper sets 0 here for a node without a parent.
     */
    private Integer parentId;
    private String parentGuid;
    private String extStr;
    private Integer extInt;
    /**
     * Created with the node and never replaced, since there is no setter; callers add entries
     * through getExtMap.
     */
    private Map<String, Object> extMap = new HashMap<String, Object>();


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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTreeNodeType() {
        return treeNodeType;
    }

    public void setTreeNodeType(String treeNodeType) {
        this.treeNodeType = treeNodeType;
    }

    public Integer getObjectType() {
        return objectType;
    }

    public void setObjectType(Integer objectType) {
        this.objectType = objectType;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public void setParentGuid(String parentGuid) {
        this.parentGuid = parentGuid;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public Integer getExtInt() {
        return extInt;
    }

    public void setExtInt(Integer extInt) {
        this.extInt = extInt;
    }

    /**
     * Returns the live map, so whatever a caller puts in it becomes part of this node.
     */
    public Map<String, Object> getExtMap() {
        return extMap;
    }

}
