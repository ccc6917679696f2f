/*
 * JPA entity for a system user, exposed through the User interface and tied to a realm by
 * realmGuid. Only loginName and userName are declared non-null. The passwords, state, lock flag
 * and failure counter are nullable, so readers must handle null. getRealmGuid, getTelephone,
 * getLoginFailCount and several others are not part of User and need the entity type.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dcc.security.api.account.User;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 系统用户
 */
@Entity
@Table
public class UserEntity extends GUIDBaseEntity implements User {
    private static final long serialVersionUID = 3620577463520741215L;

    /**
     * Required. OrgUserRepo searches lowercase this value, and UserConfigSvc has a switch for
     * case-insensitive login.
     */
    @Column(nullable = false)
    protected String loginName;                                                       // 登录名

    @Column(nullable = false)
    protected String userName;                                                        // 用户名

    /**
     * No Column annotation, so default naming applies and the value is nullable; any encoding is
     * applied before the value reaches this entity.
     */
    protected String loginPwd;                                                        // 登录密码

    /**
     * Kept apart from loginPwd; password history type 2 refers to this password, and type 1 to the
     * login password.
     */
    protected String signPwd;                                                         // 签字密码

    protected Integer userType;                                                       // 1 系统用户 2 普通用户

    protected Integer state;                                                          // 1 正常 2 已挂起 3 已离职

    /**
     * OrgUserRepo listings use this as the secondary order after the membership sortNo, or as the
     * only order.
     */
    protected Integer sortNo;

    /**
     * Length 38 matches the guid columns used by the realm link tables.
     */
    @Column(length = 38)
    protected String realmGuid;

    /**
     * No unique constraint at column level; the mobilephoneMustUnique setting in UserConfigSvcImpl
     * names this rule.
     */
    protected String mobilephone;

    protected String email;

    protected String iconUrl;

    protected String postcode;

    protected String remark;

    protected String telephone;

    protected String py;

    protected String jobNumber;

    protected String level;                                                           // 身份级别

    /**
     * Wrapper type, so an unset row reads back as null rather than false; the same holds for
     * isLocked.
     */
    protected Boolean isInStaff;                                                      // 是否在编

    protected Boolean isLocked;                                                       // 是否被锁定

    /**
     * Nullable Integer, so arithmetic on an unset value throws on unboxing.
     */
    protected Integer loginFailCount;

    /**
     * Date and time are both stored; nullable.
     */
    @Temporal(TemporalType.TIMESTAMP)
    protected Date createDate;

    @Override
    public String getLoginName() {
        return loginName;
    }

    @Override
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getLoginPwd() {
        return loginPwd;
    }

    @Override
    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    @Override
    public String getSignPwd() {
        return signPwd;
    }

    @Override
    public void setSignPwd(String signPwd) {
        this.signPwd = signPwd;
    }

    @Override
    public Integer getUserType() {
        return userType;
    }

    @Override
    public void setUserType(Integer userType) {
        this.userType = userType;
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

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    @Override
    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    @Override
    public String getLevel() {
        return level;
    }

    @Override
    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public Boolean getIsInStaff() {
        return isInStaff;
    }

    @Override
    public void setIsInStaff(Boolean isInStaff) {
        this.isInStaff = isInStaff;
    }

    @Override
    public Boolean getIsLocked() {
        return isLocked;
    }

    @Override
    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public Integer getLoginFailCount() {
        return loginFailCount;
    }

    /**
     * This setter is declared by User, while the getter above is entity-only.
     */
    @Override
    public void setLoginFailCount(Integer loginFailCount) {
        this.loginFailCount = loginFailCount;
    }

    public Date getCreateDate() {
        return createDate;
    }

    @Override
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
