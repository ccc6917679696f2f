/*
 * Declares Spring Data JPA lookups for user entities by guid, id, login name, mobile phone, realm
 * and state, plus paged searches and single-column password reads. Queries with state = 1 return
 * only users in that state. The realm searches add an optional list of guids to exclude and a
 * keyword matched as a substring. Spring Data derives the query for each unannotated method from
 * the method name.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.User;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;

public interface UserRepo extends GuidCrudRepository<UserEntity, Integer> {

    /**
     * 根据用户Guid检索用户信息。
     *
     * @param guid 人员的id。
     * @return 人员的实体类。
     */
    UserEntity getByGuid(String guid);

    @Query(value = "select u from UserEntity u where u.guid in ?1")
    List getByGuids(Collection<String> guids);

    @Query(value = "select u from UserEntity u where u.id in ?1")
    List listUserByIds(Collection<Integer> ids);

    /**
     * 根据用户login_name检索用户信息。
     *
     * @param loginName 人员的登录名。
     * @return 人员的实体类。
     */
    @Query(value = "Select u from UserEntity u where u.loginName  = ?1")
    UserEntity getByLoginName(String loginName);

    /**
     * Excludes only state 3, so rows with state 2 appear here and also in findNoNormal and
     * findHangUp.
     */
    @Query(value = "Select u from UserEntity u where u.state<>3 order by sortNo")
    List findNormal();

    @Query(value = "Select u from UserEntity u where u.state in (2,3) order by sortNo")
    List findNoNormal();

    @Query(value = "Select u from UserEntity u where u.state = 2 order by sortNo")
    List findHangUp();

    @Query(value = "Select u from UserEntity u where u.state = 3 order by sortNo")
    List findLeft();

    List findByMobilephone(String mobilePhone);

    List findByMobilephoneAndGuidNot(String mobilePhone, String guid);

    Page findAll(Pageable pageable);

    List findByGuidNotInAndState(List<String> excludeGuids, int state);

    @Query(value = "Select u from UserEntity u where u.realmGuid = ?1 and u.state =1")
    List findByRealmGuid(String realmGuid);

    @Query(value = "Select u from UserEntity u where u.realmGuid = ?1 and u.state =1")
    Page findByRealmGuid(String realmGuid, Pageable pageable);

    @Query(value = "Select u from UserEntity u where u.realmGuid = ?1 and u.state =1 and u.guid not in ?2")
    Page findByRealmGuid(String realmGuid, Collection<String> excludeGuids, Pageable pageable);

    /**
     * Spring Data wraps the keyword in % on both sides, so a keyword "li" matches userName
     * "Olivia" or loginName "lily"; the same keyword is tested against both columns.
     */
    @Query(value = "SELECT u FROM UserEntity u where u.realmGuid = ?1 and u.state = 1 and (u.userName like %?2% or u.loginName like %?2%)")
    Page searchUsersInRealms(String realmGuid, String keyword, Pageable pageable);

    @Query(value = "SELECT u FROM UserEntity u where u.realmGuid = ?1 and u.state = 1 and (u.userName like %?2% or u.loginName like %?2%) and u.guid not in ?3")
    Page searchUsersInRealms(String realmGuid, String keyword, Collection<String> excludeGuids, Pageable pageable);

    /**
     * Returns the single column value, or null when no user in state 1 has that login name;
     * findSignPwdByLoginName has no state filter and reads users in any state.
     */
    @Query(value = "SELECT u.loginPwd from UserEntity u where u.state = 1 and u.loginName = ?1")
    String findLoginPwdByLoginName(String loginName);

    @Query(value = "SELECT u.signPwd FROM UserEntity u WHERE u.loginName = ?1")
    String findSignPwdByLoginName(String loginName);

    /**
     * A realm guid counts as missing when it is null or an empty string, since length < 1 catches
     * the empty case that the null test does not.
     */
    @Query(value = "SELECT u FROM UserEntity u where u.userType = ?1 and (u.realmGuid is null or length(u.realmGuid) < 1 )")
    Page pageUsersWithoutRealm(Integer userType, Pageable pageable);

    /**
     * Only userName is lower-cased before the match; loginName is compared against the keyword as
     * given.
     */
    @Query(value = "SELECT u FROM UserEntity u where u.userType = ?1 and (lower(u.userName) like %?2% or u.loginName like %?2% ) and (u.realmGuid is null or length(u.realmGuid) < 1 )")
    Page pageUsersWithoutRealm(Integer userType, String searchContent, Pageable pageable);

    /**
     * Only the column is lower-cased, so the caller must pass a login name that is already lower
     * case; "Admin" would never match.
     */
    @Query(value = "SELECT u FROM UserEntity u where lower(u.loginName) = ?1 ")
    User getByLoginNameIgnoreCase(String loginName);
}
