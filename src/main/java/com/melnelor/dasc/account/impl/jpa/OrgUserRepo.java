/*
 * Spring Data repository for organization membership rows, joining to UserEntity to list the users
 * of one or more orgs. Derived methods return raw lists of OrgUserEntity. JPQL methods return
 * users, user guids or projection arrays.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface OrgUserRepo extends GuidCrudRepository<OrgUserEntity, Integer> {

    List findByUserGuid(String userGuid);

    List findByOrgGuid(String orgGuid, Sort sort);

    List findByOrgGuidIn(Collection<String> orgGuids);

    /**
     * A count above 0 means the user already belongs to the org.
     */
    long countByOrgGuidAndUserGuid(String orgGuid, String userGuid);

    void deleteByOrgGuidAndUserGuid(String orgGuid, String userGuid);

    @Query("select ou.userGuid from OrgUserEntity ou where ou.orgGuid = ?1")
    List<String> findUserGuidByOrgGuid(String orgGuid);

    /**
     * Ordered by membership sortNo first, then by the user's own sortNo. The two queries below
     * ignore membership order. A user in two listed orgs appears once per membership, because no
     * distinct is applied.
     */
    @Query("select u from UserEntity u, OrgUserEntity ou where ou.userGuid = u.guid and ou.orgGuid in ?1 order by ou.sortNo, u.sortNo")
    List getUsersByOrgGuidInWithSort(Collection<String> orgGuids);

    @Query("select u from UserEntity u, OrgUserEntity ou where ou.userGuid = u.guid and ou.orgGuid in ?1 order by u.sortNo")
    List getUsersByOrgGuidIn(Collection<String> orgGuids);

    @Query("select u from UserEntity u, OrgUserEntity ou where ou.userGuid = u.guid and ou.orgGuid in ?1 order by u.sortNo")
    Page pageUsersByOrgGuidIn(Collection<String> orgGuids, Pageable pageable);

    /**
     * Only users with state 1 are included. Each row holds seven values in select order, ending
     * with the membership sortNo.
     */
    @Query("select u.id, u.guid, u.userName, u.loginName, ou.orgId, ou.orgGuid, ou.sortNo from OrgUserEntity ou, UserEntity u"
            + " where ou.userGuid = u.guid and ou.orgGuid in ?1 and u.state = 1 order by ou.sortNo")
    List<Object[]> getOrgUserExts(List<String> orgGuids);

    /**
     * searchContent is compared as given against lowercased names, so the caller supplies lower
     * case and its own wildcards, e.g. "%li%". Memberships that already hold roleGuid at that org
     * are excluded.
     */
    @Query("select ou from OrgUserEntity ou, UserEntity u where ou.userGuid = u.guid and u.realmGuid = ?1"
            + " and not exists (select s.id from StationEntity s where s.orgGuid = ou.orgGuid and s.userGuid = ou.userGuid and s.roleGuid = ?2)"
            + " and (lower(u.userName) like ?3 or lower(u.loginName) like ?3) order by ou.sortNo")
    Page prepareStationUserMember(String realmGuid, String roleGuid, String searchContent, Pageable pageable);
}
