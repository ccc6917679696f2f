/*
 * Spring service implementing station operations on OrgUserRepo, with generic storage inherited
 * from GenericDmnImpl. Most methods forward directly to repository queries. The extra logic is in
 * building the search pattern, in modify, which copies only two properties onto the stored record,
 * and in moving stations up or down. Moves go through SortUtil with a private SortModifier whose
 * scope is all stations of the same org in sortNo then id order.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.SortModifier;
import com.melnelor.dasc.account.api.OrgUserDmn;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dasc.account.impl.jpa.OrgUserRepo;
import com.melnelor.dasc.util.SortUtil;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.User;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class OrgUserDmnImpl extends GenericDmnImpl<OrgUserEntity, Integer> implements OrgUserDmn {

    /**
     * The id tie-breaker keeps the order stable when stations share a sortNo.
     */
    private Sort defaultSort = new Sort("sortNo", "id");

    @Autowired
    OrgUserRepo orgUserRepo;

    /**
     * 岗位的排序范围：同一个机构下的岗位
     */
    private SortModifier<OrgUserEntity> stationSortModifier = new SortModifier<OrgUserEntity>() {
        @Override
        public List<OrgUserEntity> getEntityInScope(String identity) {
            // The scope comes from the moved station's org. An unknown guid throws
            // BusinessException from loadByGuid.
            return orgUserRepo.findByOrgGuid(loadByGuid(identity).getOrgGuid(), defaultSort);
        }

        @Override
        public String getSortIdentity(OrgUserEntity entity) {
            return entity.getGuid();
        }

        @Override
        public void saveSortNo(OrgUserEntity entity, int sortNo) {
            entity.setSortNo(sortNo);
            // Each call saves one station immediately, inside whatever transaction the caller has.
            save(entity);
        }
    };

    @Override
    public GuidCrudRepository<OrgUserEntity, Integer> getRepository() {
        return orgUserRepo;
    }

    @Override
    public String getEntityName() {
        // This name appears in the not-found messages of loadById and loadByGuid.
        return "岗位";
    }

    @Override
    public List getByUserGuid(String userGuid) {
        // This returns every station of the user, across all orgs.
        return orgUserRepo.findByUserGuid(userGuid);
    }

    @Override
    public List<OrgUser> getByOrgGuid(String orgGuid) {
        return orgUserRepo.findByOrgGuid(orgGuid, defaultSort);
    }

    @Override
    public List<OrgUser> getByOrgGuidIn(Collection<String> orgGuids) {
        // Unlike getByOrgGuid, this applies no sort.
        return orgUserRepo.findByOrgGuidIn(orgGuids);
    }

    @Override
    public long count(String orgGuid, String userGuid) {
        return orgUserRepo.countByOrgGuidAndUserGuid(orgGuid, userGuid);
    }

    @Override
    public void deleteByOrgGuidAndUserGuid(String orgGuid, String userGuid) {
        orgUserRepo.deleteByOrgGuidAndUserGuid(orgGuid, userGuid);
    }

    @Override
    public List<User> getUsersByOrgGuidInWithSort(Collection<String> orgGuids) {
        return orgUserRepo.getUsersByOrgGuidInWithSort(orgGuids);
    }

    @Override
    public List<User> getUsersByOrgGuidIn(Collection<String> orgGuids) {
        return orgUserRepo.getUsersByOrgGuidIn(orgGuids);
    }

    @Override
    public Page<User> pageUsersByOrgGuidIn(Pageable pageable, Collection<String> orgGuids) {
        // The parameters are passed to the repository in the opposite order from this method's
        // signature.
        return orgUserRepo.pageUsersByOrgGuidIn(orgGuids, pageable);
    }

    @Override
    public List<Object[]> getOrgUserExts(List<String> orgGuids) {
        return orgUserRepo.getOrgUserExts(orgGuids);
    }

    @Override
    public List<String> getUserGuidsByOrgGuid(String orgGuid) {
        return orgUserRepo.findUserGuidByOrgGuid(orgGuid);
    }

    @Override
    public Page<OrgUser> prepareStationUserMemberByPage(Pageable pageable, String realmGuid, String roleGuid, String searchContent) {
        // The search text is lowercased and wrapped for a LIKE match: "Li" becomes "%li%", and
        // null becomes "%%", which matches everything. A % or _ typed by the user passes through
        // as a wildcard.
        String condition = "%" + StringUtils.lowerCase(StringUtils.defaultString(searchContent)) + "%";
        return orgUserRepo.prepareStationUserMember(realmGuid, roleGuid, condition, pageable);
    }

    @Override
    public OrgUser modify(OrgUserEntity orgUser) {
        // The stored station must exist, otherwise loadByGuid throws. The argument serves only as
        // a source of values.
        OrgUserEntity entity = loadByGuid(orgUser.getGuid());
        // Only isManager and sortNo are copied; any other changed field in the argument is
        // ignored. A listed name that is not readable on the argument or writable on the entity is
        // skipped silently.
        BeanHelper.copyProperties(orgUser, entity, "isManager", "sortNo");
        return save(entity);
    }

    @Override
    public void upStationSort(String orgUserGuid) {
        // SortUtil moves the station within the scope that stationSortModifier supplies.
        SortUtil.up(orgUserGuid, stationSortModifier);
    }

    @Override
    public void downStationSort(String orgUserGuid) {
        SortUtil.down(orgUserGuid, stationSortModifier);
    }
}
