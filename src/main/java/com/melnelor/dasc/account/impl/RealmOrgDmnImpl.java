/*
 * Maintains links between realms and organizations through RealmOrgRepo, one row per realm and org
 * pair. add stores a new link. getOrgsByRealm joins the links to OrgEntity rows.
 * getRealmGuidByOrgUnitGuid maps an org back to its realm, and deleteByOrgGuid removes all links
 * of an org.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.RealmOrg;
import com.melnelor.dasc.account.api.RealmOrgDmn;
import com.melnelor.dasc.account.impl.jpa.RealmOrgEntity;
import com.melnelor.dasc.account.impl.jpa.RealmOrgRepo;
import com.melnelor.dcc.security.api.account.Org;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RealmOrgDmnImpl extends GenericDmnImpl<RealmOrgEntity, Integer> implements RealmOrgDmn {

    @Autowired
    RealmOrgRepo realmOrgRepo;

    @Override
    public GuidCrudRepository<RealmOrgEntity, Integer> getRepository() {
        return realmOrgRepo;
    }

    @Override
    public String getEntityName() {
        return "领域机构";
    }

    @Override
    public RealmOrg add(String realmGuid, String orgGuid) {
        // No duplicate check is made, so adding the same pair twice stores two rows.
        RealmOrgEntity realmOrg = new RealmOrgEntity();
        realmOrg.setRealmGuid(realmGuid);
        realmOrg.setOrgGuid(orgGuid);
        return save(realmOrg);
    }

    @Override
    public List<Org> getOrgsByRealm(String realmGuid) {
        // Copied into a new list to widen the element type from OrgEntity to Org.
        return new ArrayList<Org>(realmOrgRepo.getOrgsByRealmGuid(realmGuid));
    }

    @Override
    public String getRealmGuidByOrgUnitGuid(String unitGuid) {
        List<RealmOrgEntity> realmOrgs = realmOrgRepo.findByOrgGuid(unitGuid);
        // If an org is linked to several realms, only the first row returned counts; with no link
        // the result is null.
        return realmOrgs.isEmpty() ? null : realmOrgs.get(0).getRealmGuid();
    }

    @Override
    public void deleteByOrgGuid(String orgGuid) {
        // Loads the matching rows first and then deletes them as a batch; an org with no links
        // deletes nothing.
        realmOrgRepo.delete(realmOrgRepo.findByOrgGuid(orgGuid));
    }
}
