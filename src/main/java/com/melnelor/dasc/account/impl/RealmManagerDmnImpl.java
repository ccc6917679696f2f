/*
 * Manages which users are managers of a realm, storing one RealmManagerEntity per realm and user
 * pair through the inherited save and RealmManagerRepo queries. The candidate search delegates to
 * UserDmn and excludes current managers. Lookups by login name first resolve the user and then
 * query by that user's guid. One variant appends a public realm that is built in memory and not
 * saved here.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.RealmManager;
import com.melnelor.dasc.account.api.RealmManagerDmn;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.jpa.RealmEntity;
import com.melnelor.dasc.account.impl.jpa.RealmManagerEntity;
import com.melnelor.dasc.account.impl.jpa.RealmManagerRepo;
import com.melnelor.dasc.account.impl.jpa.RealmRepo;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service
public class RealmManagerDmnImpl extends GenericDmnImpl<RealmManagerEntity, Integer> implements RealmManagerDmn {

    /**
     * 公共领域的guid，与RoleDmnImpl中公共角色所用的领域标识一致
     */
    private static final String PUBLIC_REALM_GUID = "null";

    @Autowired
    RealmManagerRepo realmManagerRepo;

    @Autowired
    RealmRepo realmRepo;

    @Autowired
    UserDmn userDmn;

    @Override
    public GuidCrudRepository<RealmManagerEntity, Integer> getRepository() {
        return realmManagerRepo;
    }

    @Override
    public String getEntityName() {
        return "领域经理";
    }

    @Override
    public List<User> getRealmManagers(String realmGuid) {
        return realmManagerRepo.findManagersByRealmGuid(realmGuid);
    }

    /**
     * 可以设为领域经理的用户：该领域中正常状态且尚不是领域经理的用户
     */
    @Override
    public Page<User> getRealmManagerPrepare(Integer pageIndex, Integer pageSize, String searchContent, String realmGuid) {
        // The realm is passed as a one-element list, and the guids of users already managing it
        // are passed as the exclusion list, so they do not appear among the candidates.
        return userDmn.searchUser(pageIndex, pageSize, 1, searchContent, Arrays.asList(realmGuid), realmManagerRepo.findUserGuidByRealmGuid(realmGuid));
    }

    @Override
    public void add(String realmGuid, List<String> userGuids) {
        // Each guid triggers its own single-pair add; no lookup for an existing pair is made here,
        // so a repeated guid leads to another save.
        for (String userGuid : userGuids) {
            add(realmGuid, userGuid);
        }
    }

    @Override
    public void add(RealmManager realmManager) {
        add(realmManager.getRealmGuid(), realmManager.getUserGuid());
    }

    @Override
    public void add(String realmGuid, String userGuid) {
        RealmManagerEntity realmManager = new RealmManagerEntity();
        realmManager.setRealmGuid(realmGuid);
        realmManager.setUserGuid(userGuid);
        save(realmManager);
    }

    @Override
    public void delete(String realmGuid, List<String> userGuids) {
        // Only the listed users' manager rows in this realm are removed; their rows in other
        // realms stay.
        realmManagerRepo.deleteByRealmGuidAndUserGuidIn(realmGuid, userGuids);
    }

    @Override
    public List<Realm> getRealmsOfUser(String userGuid) {
        return realmRepo.findByManagerGuid(userGuid);
    }

    @Override
    public List<Realm> getRealmsOfUserByLoginName(String loginName) {
        return getRealmsOfUser(userDmn.loadUserByLoginName(loginName).getGuid());
    }

    @Override
    public void deleteByUserGuid(String userGuid) {
        realmManagerRepo.deleteByUserGuid(userGuid);
    }

    @Override
    public List<Realm> getRealmsOfUserByLoginNameContainPublicRoles(String loginName) {
        // The repository result is copied first so that appending the public realm does not alter
        // the list it returned.
        List<Realm> realms = new ArrayList<>(getRealmsOfUserByLoginName(loginName));
        // The public realm carries only a guid and a name and is always the last element of the
        // returned list.
        RealmEntity publicRealm = new RealmEntity();
        publicRealm.setGuid(PUBLIC_REALM_GUID);
        publicRealm.setRealmName("公共领域");
        realms.add(publicRealm);
        return realms;
    }
}
