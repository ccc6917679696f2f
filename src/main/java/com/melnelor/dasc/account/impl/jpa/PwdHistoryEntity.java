/*
 * JPA entity for one password change of one user, read through the PwdHistory interface.
 * PwdHistoryDmnImpl fills every column when a password changes. User guid, type and change time
 * are required, while the stored password column declares no constraint.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dasc.account.api.PwdHistory;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table
public class PwdHistoryEntity extends GUIDBaseEntity implements PwdHistory {
    private static final long serialVersionUID = -2390455217413584311L;

    @Column(nullable = false, length = 38)
    protected String userGuid;

    /**
     * Holds the value exactly as passed to pwdUpdated; no length or null rule is declared.
     */
    protected String pwd;

    @Column(nullable = false)
    protected Integer pwdType;                                                        // 1 登录密码 2 签字密码

    /**
     * Date and time are both stored; history queries sort on this column first, then on id.
     */
    @Column(nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    protected Date changeTime;

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    @Override
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Integer getPwdType() {
        return pwdType;
    }

    public void setPwdType(Integer pwdType) {
        this.pwdType = pwdType;
    }

    @Override
    public Date getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(Date changeTime) {
        this.changeTime = changeTime;
    }
}
