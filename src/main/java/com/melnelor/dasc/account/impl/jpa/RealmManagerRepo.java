/*
 * Repository for realm-manager links, each pairing a realm guid with a user guid.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface RealmManagerRepo extends GuidCrudRepository<RealmManagerEntity, Integer> {

    /**
     * distinct returns each user once, even when the user is linked to the same realm more than
     * once.
     */
    @Query("select distinct u from UserEntity u, RealmManagerEntity m where m.userGuid = u.guid and m.realmGuid = ?1")
    List findManagersByRealmGuid(String realmGuid);

    /**
     * No distinct here, so duplicate links yield duplicate guids.
     */
    @Query("select m.userGuid from RealmManagerEntity m where m.realmGuid = ?1")
    List<String> findUserGuidByRealmGuid(String realmGuid);

    void deleteByRealmGuidAndUserGuidIn(String realmGuid, Collection<String> userGuids);

    /**
     * Removes the user's manager links in every realm at once.
     */
    void deleteByUserGuid(String userGuid);
}
