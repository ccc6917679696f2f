/*
 * Builds TreeNodeDTO nodes from organizations and users: copies ids and guids, chooses a display
 * name, and fills in defaults for a missing parent or sort number.
 */
package com.melnelor.dasc.util;

import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.User;

/**
 * 把机构、用户转为树节点。
 */
public final class TreeNodeDTOHelper {

    private TreeNodeDTOHelper() {
    }

    /**
     * 机构节点：名称为简称（没有时为全称），类型 org，上级为上级机构；没有上级或排序号时分别为 0、-1。
     */
    public static TreeNodeDTO transformToTreeNode(Org org) {
        TreeNodeDTO node = new TreeNodeDTO();
        node.setId(org.getId());
        node.setGuid(org.getGuid());
        // Only null falls back to the full name; an empty short name is kept.
        node.setName(org.getShortName() == null ? org.getFullName() : org.getShortName());
        node.setTreeNodeType("org");
        node.setObjectType(org.getOrgType());
        // A root org gets parent id 0 rather than null.
        node.setParentId(org.getParentId() == null ? 0 : org.getParentId());
        node.setParentGuid(org.getParentGuid());
        // The sort number goes into extMap under sortNo, and is -1 when unset; consumers read it
        // from the map, not from a field.
        node.getExtMap().put("sortNo", org.getSortNo() == null ? -1 : org.getSortNo());
        return node;
    }

    /**
     * 用户节点：名称为用户名，extStr 为登录名，类型 user，上级为 parentOrg（可为 null）。
     */
    public static TreeNodeDTO transformToTreeNode(User user, Org parentOrg) {
        TreeNodeDTO node = new TreeNodeDTO();
        node.setId(user.getId());
        node.setGuid(user.getGuid());
        node.setName(user.getUserName());
        // The login name travels in extStr, the spare string slot.
        node.setExtStr(user.getLoginName());
        node.setTreeNodeType("user");
        node.setObjectType(user.getUserType());
        // The parent comes from the caller rather than from the user, so a user can be placed
        // under whichever org is passed in, or under none.
        node.setParentId(parentOrg == null ? 0 : parentOrg.getId());
        node.setParentGuid(parentOrg == null ? null : parentOrg.getGuid());
        node.getExtMap().put("sortNo", user.getSortNo() == null ? -1 : user.getSortNo());
        return node;
    }
}
