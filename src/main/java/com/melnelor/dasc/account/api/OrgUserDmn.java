/*
 * Domain service contract for stations, meaning user memberships in orgs. It covers lookups by org
 * or user, user lists with optional paging, membership counts and deletion. It also changes a
 * station's manager flag and sort number, and moves a station up or down within its org.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.User;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 岗位（用户在机构中的关系）服务
 */
public interface OrgUserDmn extends GenericDmn<OrgUserEntity, Integer> {

    /**
     * The result is a raw List, so callers cast the elements.
     */
    List getByUserGuid(String userGuid);

    /**
     * 查询机构下的岗位，按照排序号
     */
    List<OrgUser> getByOrgGuid(String orgGuid);

    /**
     * This returns the stations of all the given orgs together.
     */
    List<OrgUser> getByOrgGuidIn(Collection<String> orgGuids);

    /**
     * This counts the memberships of a user in an org; a value above zero means the user belongs
     * to it.
     */
    long count(String orgGuid, String userGuid);

    void deleteByOrgGuidAndUserGuid(String orgGuid, String userGuid);

    /**
     * 查询机构中的用户，按照岗位排序号、用户排序号排序，可能有重复
     */
    List<User> getUsersByOrgGuidInWithSort(Collection<String> orgGuids);

    /**
     * Unlike the WithSort variant, this promises no ordering.
     */
    List<User> getUsersByOrgGuidIn(Collection<String> orgGuids);

    /**
     * Pageable comes first here, and the implementation passes it last to the repository.
     */
    Page<User> pageUsersByOrgGuidIn(Pageable pageable, Collection<String> orgGuids);

    /**
     * 岗位扩展信息：用户id、用户guid、用户名称、登录名、机构id、机构guid、排序号
     */
    List<Object[]> getOrgUserExts(List<String> orgGuids);

    /**
     * This returns only the user guids, not the user objects, for the given org.
     */
    List<String> getUserGuidsByOrgGuid(String orgGuid);

    /**
     * 为岗位角色预添加成员：域内还没有承担该岗位角色的岗位
     */
    Page<OrgUser> prepareStationUserMemberByPage(Pageable pageable, String realmGuid, String roleGuid, String searchContent);

    /**
     * 修改岗位的特有属性（是否负责人、排序号）
     */
    OrgUser modify(OrgUserEntity orgUser);

    /**
     * 上移岗位在机构中的排序
     */
    void upStationSort(String orgUserGuid);

    /**
     * This is the mirror of upStationSort: it moves the station one place later among its org's
     * stations.
     */
    void downStationSort(String orgUserGuid);
}
