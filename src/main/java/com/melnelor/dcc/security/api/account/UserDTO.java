/*
 * Mutable implementation of User that holds every user property as a nullable field. It adds
 * accessors beyond the interface for realm guid, telephone, py, job number, login fail count and
 * creation date. It is a plain bean with no validation or defaults, so every field stays null
 * until it is set.
 */
package com.melnelor.dcc.security.api.account;

import java.util.Date;

/**
 * 用户数据传输对象。
 */
public class UserDTO implements User {

    private static final long serialVersionUID = -2379012416318651346L;

    /**
     * The numeric id and the string guid are independent; nothing here keeps them in step.
     */
    private Integer id;
    private String guid;
    private String loginName;
    private String userName;
    /**
     * Both password fields are stored and returned exactly as set; this class does no encoding or
     * masking.
     */
    private String loginPwd;
    private String signPwd;
    /**
     * Integer codes, null until set; this class gives them no meaning.
     */
    private Integer userType;
    private Integer state;
    private Integer sortNo;
    /**
     * Realm guid has accessors only in this class, not in User, so code holding a User reference
     * cannot read it.
     */
    private String realmGuid;
    private String mobilephone;
    private String email;
    private String iconUrl;
    private String postcode;
    private String remark;
    private String telephone;
    private String py;
    private String jobNumber;
    private String level;
    /**
     * Boxed flags: null means not set, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean isInStaff;
    private Boolean isLocked;
    /**
     * User exposes only the setter; getLoginFailCount exists on this class alone.
     */
    private Integer loginFailCount;
    /**
     * Date is mutable and stored by reference, so a caller that changes the Date it passed also
     * changes this field.
     */
    private Date createDate;


    @Override
    public Integer getId() {
        return id;
    }

    /**
     * The setters for id and guid exist only on this class, since User declares none.
     */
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
    public String getLoginName() {
        return loginName;
    }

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

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    @Override
    public String getSignPwd() {
        return signPwd;
    }

    public void setSignPwd(String signPwd) {
        this.signPwd = signPwd;
    }

    @Override
    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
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

    /**
     * Not declared in User; reachable only through UserDTO.
     */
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

    /**
     * telephone, py and jobNumber are also class-only properties, separate from mobilephone.
     */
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

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public Boolean getIsInStaff() {
        return isInStaff;
    }

    public void setIsInStaff(Boolean isInStaff) {
        this.isInStaff = isInStaff;
    }

    @Override
    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    /**
     * Getter defined only here; User declares just the setter.
     */
    public Integer getLoginFailCount() {
        return loginFailCount;
    }

    public void setLoginFailCount(Integer loginFailCount) {
        this.loginFailCount = loginFailCount;
    }

    /**
     * Getter defined only here; User declares just setCreateDate.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        // Keeps the same Date instance the caller passed, without copying it.
        this.createDate = createDate;
    }

}
