package com.melnelor.dcc.security.api.authorization;

/**
 * 领域数据传输对象。
 */
public class RealmDTO implements Realm {

    private static final long serialVersionUID = 8125407330194675031L;

    private String guid;
    private String realmName;


    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getRealmName() {
        return realmName;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

}
