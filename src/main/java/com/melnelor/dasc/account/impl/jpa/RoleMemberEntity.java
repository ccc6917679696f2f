/*
 * JPA entity for one membership: the member named by memberGuid, of the kind given by memberType,
 * belongs to the role roleGuid. RoleMemberRepo joins memberGuid to both users and roles, so a role
 * can hold either kind.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.authorization.RoleMember;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table
public class RoleMemberEntity extends GUIDBaseEntity implements RoleMember {
    private static final long serialVersionUID = -7245991317428259925L;

    @Column(nullable = false)
    private String roleGuid;

    @Column(nullable = false)
    private Integer memberType;
    @Column(nullable = false)
    private String memberGuid;

    /**
     * The only nullable column of the four.
     */
    private Integer sortNo;

    @Override
    public String getRoleGuid() {
        return roleGuid;
    }

    public void setRoleGuid(String roleGuid) {
        this.roleGuid = roleGuid;
    }

    public Integer getMemberType() {
        return memberType;
    }

    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }

    public String getMemberGuid() {
        return memberGuid;
    }

    public void setMemberGuid(String memberGuid) {
        this.memberGuid = memberGuid;
    }

    /**
     * Null is replaced by 9999 and stored in the field, so after one read the entity no longer
     * holds null.
     */
    public Integer getSortNo() {
        sortNo = sortNo == null ? 9999 : sortNo;
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }
}
