/*
 * Manages station rows through StationRepo; each row ties one user in one organization to one
 * role. Most methods forward straight to derived or JPQL repository queries. addRoleToOrgUser
 * combines a lookup with a save, so this path stores a given org, user and role triple only once.
 * Role guids for an org user come back in station sortNo order.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.StationDmn;
import com.melnelor.dasc.account.impl.jpa.StationEntity;
import com.melnelor.dasc.account.impl.jpa.StationRepo;
import com.melnelor.dcc.security.api.account.Station;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StationDmnImpl extends GenericDmnImpl<StationEntity, Integer> implements StationDmn {

    @Autowired
    StationRepo stationRepo;

    @Override
    public GuidCrudRepository<StationEntity, Integer> getRepository() {
        return stationRepo;
    }

    @Override
    public String getEntityName() {
        return "人员岗位角色";
    }

    @Override
    public List<String> getRoleGuidsByOrgUser(String orgGuid, String userGuid) {
        // Ordered by the station's sortNo, so roles added through addRoleToOrgUser with 9999 fall
        // after manually ordered ones.
        return stationRepo.findRoleGuidByOrgGuidAndUserGuid(orgGuid, userGuid);
    }

    @Override
    public void removeRoleFromOrgUser(String orgGuid, String userGuid, String roleGuid) {
        stationRepo.deleteByOrgGuidAndUserGuidAndRoleGuid(orgGuid, userGuid, roleGuid);
    }

    @Override
    public boolean existByRoleGuidAndUserGuid(String roleGuid, String userGuid) {
        // Counts across every organization, so true means the user holds the role in at least one
        // org.
        return stationRepo.countByRoleGuidAndUserGuid(roleGuid, userGuid) > 0;
    }

    @Override
    public void deleteByOrgGuidAndRoleGuidIn(String orgGuid, List<String> roleGuids) {
        stationRepo.deleteByOrgGuidAndRoleGuidIn(orgGuid, roleGuids);
    }

    @Override
    public List<StationEntity> findByOrgGuidInOrRoleGuidIn(List<String> orgGuids, List<String> roleGuids) {
        // The two filters are joined with or: a row matches if its org is listed or its role is
        // listed.
        return stationRepo.findByOrgGuidInOrRoleGuidIn(orgGuids, roleGuids);
    }

    @Override
    public void deleteByRoleGuidAndUserGuidIn(String roleGuid, List<String> userGuids) {
        stationRepo.deleteByRoleGuidAndUserGuidIn(roleGuid, userGuids);
    }

    @Override
    public Station addRoleToOrgUser(String orgGuid, String userGuid, String roleGuid) {
        // Looks up the existing triple first, so repeated calls return the stored row instead of
        // adding another.
        StationEntity station = stationRepo.findOneByOrgGuidAndUserGuidAndRoleGuid(orgGuid, userGuid, roleGuid);
        if (station == null) {
            station = new StationEntity();
            station.setOrgGuid(orgGuid);
            station.setUserGuid(userGuid);
            station.setRoleGuid(roleGuid);
            // 9999 places the new role after lower sort numbers when roles are listed by sortNo.
            station.setSortNo(9999);
            station = save(station);
        }
        return station;
    }

    @Override
    public List<Role> getRoleByOrgGuids(Collection<String> orgGuids) {
        // Distinct roles held by any station in the given orgs, ordered by the role's own sortNo
        // rather than the station's.
        return stationRepo.getRoleByOrgGuids(orgGuids);
    }
}
