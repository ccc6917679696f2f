/*
 * Carries one user's details plus the organisations, roles and occupations (also RoleDTO entries)
 * attached to that user, as a plain bean filled through setters. Roles and occupations start as
 * empty lists, but orgs starts as null.
 */
package com.melnelor.dcc.security.api.account;

import com.melnelor.dcc.security.api.authorization.RoleDTO;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户详细信息：用户、所在机构、角色和职位。
 */
public class UserDetailDTO extends UserDTO {

    private static final long serialVersionUID = 3940561239906215718L;

    /**
     * Unlike the two role lists this has no default, so getOrgs returns null until setOrgs is
     * called.
     */
    private List<OrgDTO> orgs;
    private List<RoleDTO> roles = new ArrayList<RoleDTO>();
    private List<RoleDTO> occupations = new ArrayList<RoleDTO>();


    public List<OrgDTO> getOrgs() {
        return orgs;
    }

    public void setOrgs(List<OrgDTO> orgs) {
        this.orgs = orgs;
    }

    public List<RoleDTO> getRoles() {
        return roles;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default list, so later
     * getRoles calls return null.
     */
    public void setRoles(List<RoleDTO> roles) {
        this.roles = roles;
    }

    public List<RoleDTO> getOccupations() {
        return occupations;
    }

    public void setOccupations(List<RoleDTO> occupations) {
        this.occupations = occupations;
    }

}
