/*
 * Spring Data repository for OrgEntity rows, mostly through hand-written JPQL. Organisations form
 * a tree that is recorded twice: by a parent link (parentId or parentGuid) and by treeCode, a
 * string whose leading characters repeat the parent's code, so prefix and length tests pick out
 * subtrees and depth levels. Many queries keep only rows with state 1, others take the wanted
 * states as an argument, and findAll(Sort) drops state 3. The max queries return null when no row
 * matches.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.Org;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface OrgRepo extends GuidCrudRepository<OrgEntity, Integer> {

    /**
     * Treats parentId 0 and null alike as having no parent; max over no rows gives null, so
     * callers must check for null before adding to it.
     */
    @Query("Select max(sortNo) from OrgEntity where parentId = 0 or parentId is null")
    Integer getMaxSortNoWithoutParent();
    
    /**
     * Null when the parent has no children yet.
     */
    @Query("Select max(sortNo) from OrgEntity where parentId = ?1")
    Integer getMaxSortNoByParentId(Integer parentId);
    @Query("Select o from OrgEntity o where parentId = ?1 and state = 1")
    List getDirectChildren(int parentId);

    @Query("Select o from OrgEntity o where o.parentGuid = ?1 and o.state = ?2")
    List getDirectChildrenByState(String parentGuid, int state, Sort sort);

    List getByOrgType(int orgType, Sort sort);
    
    @Query("Select o from OrgEntity o where parentId in ?1 and state = 1")
    List getDirectChildren(Collection<Integer> parentId);

    @Query("Select o from OrgEntity o where parentId = ?1 and state = 1")
    List getDirectChildren(int parentId, Sort sort);
    
    /**
     * Replaces the derived findAll: rows in state 3 are left out and the query fixes sortNo as its
     * ordering.
     */
    @Override
    @Query("select o from OrgEntity o where o.state <> 3 order by o.sortNo")
    List findAll(Sort sort);
    
    Page findAll(Pageable pageable);
    @Query("Select o from OrgEntity o where fullName = ?1 and state = 1")
    List getByFullName(String fullName);

    @Query("Select o from OrgEntity o where parentId = ?1 and orgType = ?2 and state = 1")
    List getByParentIdAndOrgType(int parentId, int orgType, Sort sort);

    /**
     * Matches codes that start with the given code and are exactly len characters longer, i.e. one
     * level down. Example: treeCode "0001", length 4, len 4 matches "00010001" and "00010007" but
     * not "0001" or "000100010002", giving "00010007"; null if there are none.
     */
    @Query("Select max(treeCode) from OrgEntity where substr(treeCode,1,?2) = ?1 and length(treeCode) = (?2+?3)")
    String getMaxChildTreeCode(String treeCode, int length, int len);

    /**
     * Every code of exactly this length counts as a root here, so the result is the highest
     * top-level code, or null on an empty table.
     */
    @Query("SELECT MAX(treeCode) from OrgEntity where length(treeCode) = ?1")
    String getRootMaxTreeCode(int length);
    
    @Query("Select o from OrgEntity o where treeCode in (?1)")
    List getAllParent(Collection<String> treeCodeList);
    /**
     * length(?1) compares the whole given code, so the node itself is returned too; the length
     * bound limits depth by total code length, not by levels below the node.
     */
    @Query("Select o from OrgEntity o where substr(treeCode,1,length(?1)) = ?1 and length(treeCode) <=?2 and orgType = ?3 and state in ?4")
    List getChildren(String treeCode, int length, int orgType, int[] states);
    
    @Query("SELECT o from OrgEntity o where length(o.treeCode) <=?1 and o.orgType = ?2 and state in ?3")
    List getChildren( int length, int orgType, int[] states);
    
    @Query("Select o from OrgEntity o where substr(treeCode,1,length(?1)) = ?1 and length(treeCode) <=?2 and state in ?3")
    List getChildren(String treeCode, int length, int[] states);

    @Query("select o from OrgEntity o where length(o.treeCode) <=?1 and o.state in ?2")
    List<OrgEntity> getChildren(int length, int[] states);

    /**
     * Each listed code is compared with the first length characters only, so a code of any other
     * length can never match.
     */
    @Query("Select o from OrgEntity o where substr(treeCode,1,?2) in ?1 and state = 1")
    List getChildrenByTreecode(Collection<String> treeCode, int length);
    
    OrgEntity getByGuid(String guid);
    
    @Query("Select o from OrgEntity o where guid in ?1")
    List getByGuids(Collection<String> guids);
    
    @Query("select count(o) from OrgEntity o where o.parentGuid = ?1 and o.state = 1")
    long countChildren(String parentGuid);

    List getByShortNameAndState(String shortName, int state);
    List getByOrgCodeAndState(String orgCode, int state);
    List getByRemarkAndState(String remark, int state);
    List getByOrgTypeAndState(int orgType, int state);

    /**
     * Varargs, so callers may pass several states or an int array.
     */
    @Query("from OrgEntity o where o.state in ?1")
    List getByState(int ...states);
    
    List findByGuidInAndOrgTypeInAndState(List<String> guids, List<Integer> orgTypes, int state, Sort sort);
    
    /**
     * Self-join from the child to the row whose guid equals the child's parentGuid; null when the
     * child has no parent row or is unknown.
     */
    @Query("select b from OrgEntity a,OrgEntity b where a.parentGuid = b.guid and a.guid = ?1")
    OrgEntity getParentByGuid(String childGuid);

    List findByGuidNotInAndOrgTypeIn(List<String> excludeGuids, List<Integer> orgTypes);

    /***
     * 获取所有的根组织
     * @param state
     * @return
     */
    @Query("SELECT o1 FROM OrgEntity o1 WHERE o1.state = ?1 AND NOT EXISTS (SELECT 1 FROM OrgEntity o2 WHERE o1.parentGuid = o2.guid)")
    List getRootOrgs(int state);

    /**
     * Ordering by code length first lists shallower nodes before deeper ones, with sortNo breaking
     * ties within a level.
     */
    @Query("FROM OrgEntity o WHERE o.treeCode in ?1 order by length(o.treeCode),o.sortNo")
    List findByTreeCodeInSortByTreeCodeLengthAndSortNo(List<String> treeCodes);

    @Query("FROM OrgEntity o WHERE o.state in  ?1")
    Page<Org> findAll(int[] states, Pageable pageable);
}
