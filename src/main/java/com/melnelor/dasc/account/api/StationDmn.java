/*
 * Domain service contract for station roles, each a triple of org, user and role. It supports
 * reading and removing roles for an org user, existence checks and bulk deletions by org or role.
 * Adding a role returns the existing record when one already exists.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.StationEntity;
import com.melnelor.dcc.security.api.account.Station;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.Collection;
import java.util.List;

/**
 * 人员岗位角色：用户在某个机构中承担的岗位角色（机构、角色、用户）。
 */
public interface StationDmn extends GenericDmn<StationEntity, Integer> {

    /**
     * 获取用户在机构中承担的岗位角色的guid
     * @param orgGuid 机构guid
     * @param userGuid 用户guid
     * @return 可以修改的角色guid集合
     */
    List<String> getRoleGuidsByOrgUser(String orgGuid, String userGuid);

    /**
     * This removes one role from one user in one org.
     */
    void removeRoleFromOrgUser(String orgGuid, String userGuid, String roleGuid);

    /**
     * 判断用户是否在任意机构中承担该岗位角色
     */
    boolean existByRoleGuidAndUserGuid(String roleGuid, String userGuid);

    /**
     * This deletes, within one org, the station roles of every listed role.
     */
    void deleteByOrgGuidAndRoleGuidIn(String orgGuid, List<String> roleGuids);

    /**
     * This matches records whose org is in orgGuids or whose role is in roleGuids; a match on
     * either list is enough.
     */
    List<StationEntity> findByOrgGuidInOrRoleGuidIn(List<String> orgGuids, List<String> roleGuids);

    /**
     * This deletes the given role from each listed user, in every org.
     */
    void deleteByRoleGuidAndUserGuidIn(String roleGuid, List<String> userGuids);

    /**
     * 为机构用户添加岗位角色，已经存在时返回已有的记录
     */
    Station addRoleToOrgUser(String orgGuid, String userGuid, String roleGuid);

    /**
     * 获取机构中的人员承担的岗位角色
     */
    List<Role> getRoleByOrgGuids(Collection<String> orgGuids);
}
