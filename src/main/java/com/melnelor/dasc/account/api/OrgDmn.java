package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;

import java.util.Collection;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * The entity key is Integer, matching the id overloads. The guid is a separate String key used by
 * the other overloads.
 */
public interface OrgDmn extends GenericDmn<OrgEntity,Integer> {

    /*
     * 重新生成treecode，会修改已有数据的treecode，请谨慎使用
     */
    void reGenTreeCode();

    /**
     * 新增单位信息
     * @param org
     */
    @Transactional
    Org addOrg(Org org);

    /**
     * 新增单位与领域信息
     * @param realmGuid
     * @param org
     */
    Org addOrgsOfRealm(String realmGuid, OrgDTO org);

    /** 查询领域机构树
     * 请查阅实现类描述
     * （总的来说就是，传一个参数全查出来，传2个参数查儿子节点，传3个参数查领域根节点，全传，谁有儿子查一下）
     * @param realmGuid 领域id
     * @param parentGuid 父级机构guid
     * @param childLevel 查询级别 0：全部下级
     * @param orgType 机构类型 0：全部类型
     * @param containSelf 是否包含本身
     * @param orgStates 机构状态，默认正常
     * @return
     */
    List<Org> getOrgsOfRealm(String realmGuid, String parentGuid, int childLevel, int orgType, boolean containSelf, int ...orgStates);

    /** 查询领域机构树
     * 作为树使用
     * @param parentGuid 父级机构guid
     * @param childLevel 查询级别 0:全部下级
     * @param orgType 机构类型 0:全部类型
     * @param containSelf 是否包含本身
     * @return
     */
    List<Org> getOrgChildrenOfRealms(String parentGuid, Integer childLevel, Integer orgType, Boolean containSelf);

    /**
     * 根据领域id，两实体管理类
     *
     * @param realmGuid
     * @param orgGuid
     * @param orgType
     * @param parentGuid
     * @return
     */
    String prepareByRealms(String realmGuid, String orgGuid, Integer orgType, String parentGuid);


    /**
	 * 获取机构
	 * @param id 机构 id
	 * @return
	 */
    Org getOrg(int id);

    /**
	 * 获取机构
	 * @param guid 机构 guid
	 * @return
	 */
    Org getOrgByGuid(String guid);

    /**
     * 根据机构guid获取所属领域guid
     * */
    public String getRealmGuidByOrgGuid(String orgGuid);

    /**
	 * 修改机构
	 * @param org 机构实体
	 * @return
	 */
    @Transactional
    boolean updateOrg(Org org,String... excludeAttributes);

    /**
	 * 删除机构
	 * @param orgId 机构id
	 * @return 是否删除成功
	 */
    @Transactional
    boolean deleteOrg(int orgId);

    /**
     * 删除机构
     * @param guid 机构guid
     * @return 是否删除成功
     */
    @Transactional
    boolean deleteOrg(String guid);

    /**
     * 挂起单位
     * @param guid 机构guid
     * @return 无返回值
     */
    void hangupOrg(String guid);

    /**
	 * 通过本地化名称获取机构
	 * @param shortName 本地化名称
	 */
    List<Org> getOrgsByShortName(String shortName);

    /**
	 * 通过机构代码获取机构
	 * @param orgCode 机构代码
	 */
    List<Org> getOrgsByOrgCode(String orgCode);

    /**
	 * 通过机构备注获取机构
	 * @param remark 机构备注
	 */
    List<Org> getOrgsByRemark(String remark);

    /**
	 * 通过机构类型获取机构
	 * @param orgType 机构类型
	 */
    List<Org> getOrgsByOrgType(int orgType);

    /**
	 * 获取子机构 与集合操作方法区分开来 请特别注意
     * 子机构可包括有类型的机构 userType 0 单位 1 部门 2 团队 3 职务 4 人员
	 * @param orgId 机构id
     * @param childrenLevel 查询级别 0:全部下级 1:下一级 2:下两级...
	 * @param orgType 机构类型 0:全部类型
	 * @param containSelf 是否包含本身
	 */
    List<Org> getChildren(Integer orgId, int childrenLevel, int orgType, boolean containSelf);

    /**
     * 获取子机构 与集合操作方法区分开来 请特别注意
     * 子机构可包括有类型的机构 userType 0 单位 1 部门 2 团队 3 职务 4 人员
     * @param parentGuid 机构guid
     * @param childrenLevel 查询级别 0:全部下级 1:下一级 2:下两级...
     * @param orgType 机构类型 0:全部类型
     * @param containSelf 是否包含本身
     */
    List<Org> getChildren(String parentGuid, int childrenLevel, int orgType, boolean containSelf, int... orgStates);

    /**
	 * 查询所有节点
	 * @param guids 机构id
	 * @return
	 */
    List<Org> listOrgByGuids(Collection<String> guids);

    /**
	 * 通过机构id查询父机构
	 * @param guids 机构id
	 * @return
	 */
    List<Org> listParent(Collection<String> guids, boolean endWithUnit);

	/**
	 * Takes a single guid, where listParent takes a collection.
	 */
	List<Org> getParentOrgList(String guid,boolean stopOnUnit );

    /**
	 * 通过机构查询相关父机构
	 * @param orgs 机构
	 * @return
	 */
    List<Org> listParentByOrgs(Iterable<Org> orgs, boolean stopWhileUnit);
    /**
	 * 通过机构id查询父机构及其本身下属关联机构
	 * @param orgIds 机构id
	 * @return
	 */
    @Deprecated
    List<Org> listParentRecursion(Collection<Integer> orgIds);

    /**
	 * 通过机构id查询子机构
	 * @param guids 机构id
	 * @return
	 */
    List<Org> listChildren(Collection<String> guids);

    /**
	 * 递归查询给定机构的所有子机构
	 * @param orgs
	 * @return
	 */
    List<Org> listChildrenByOrgsRecursive(Iterable<Org> orgs);

    /**
	 * 通过机构id查询父机构及其本身下属关联机构
	 * @param orgIds 机构id
	 * @return
	 */
    @Deprecated
    List<Org> listRelatedChildrenRecursion(Collection<Integer> orgIds);
    /**
	 * 通过机构id查询其所属单位集合
	 * @param orgIds 机构id
	 * @return
	 */
    List<Org> listUnitByOrgIds( Collection<Integer> orgIds);

    /**
	 * 通过机构guid查询其所属单位集合
	 * @param orgGuids 机构guid
	 * @return
	 */
    List<Org> listUnitByOrgGuids( Collection<String> orgGuids );


	/**
	 * 查询所有机构
	 * @return
	 */
	List<Org> getOrgs();

    /**
	 * 获取机构所属的单位
	 * @param org 机构
	 * @return
	 */
    Org getUnit( Org org );

	/**
	 * The orgTypes filter applies here and in getOrgByGuidsNot, which selects the complement of
	 * the guids.
	 */
	List<Org> getOrgByGuids(List<String> guids, List<Integer> orgTypes);
    /**
     * 查询不在给定guid中的机构
     * @param orgGuids 机构guid
     * @return
     */
    List<Org> getOrgByGuidsNot(List<String> orgGuids, List<Integer> orgTypes);

    /**
     * Guid form of getOrgsByUnitIdsRecursion.
     */
    List<Org> getOrgsByUnitGuidsRecursion(List<String> guids );

    /**
     * Integer-id form of getOrgsByUnitGuidsRecursion.
     */
    List<Org> getOrgsByUnitIdsRecursion( List<Integer> ids );

    /**
     * Returns OrgDTO, while most lookups here return Org.
     */
    List<OrgDTO> getAllUnit();

    /**
     * 获取机构
     * @param orgName 机构全称
     * @return
     */
    List<Org> getOrg(String orgName);

	/**
	 * With no orgStates the varargs array is empty, not null. getOrgsOfRealm documents the default
	 * as normal state.
	 */
	Page<Org> getOrgByPage(Pageable pageable, int ...orgStates);

    /**
     * 获取机构所属单位
     * @param guid 机构guid
     * @return
     */
    Org getUnit(String guid);

    /**
     * 获取机构所属单位
     * @param orgId 机构id
     * @return
     */
    Org getUnit(Integer orgId);

    /**
     * 获取机构所属单位的上级单位
     * @param unitGuid 机构guid
     * @return
     */
    Org getUintParentUnit(String unitGuid);

    /**
     * 根据机构id查询机构树的根
     * @param orgGuid 机构guid
     * @return
     */
    Org getOrgRootUnit(String orgGuid);

    /**
     * 查询所有机构及父机构
     * @return
     */
	List<OrgDTO> getAllOrg();

    /**
     * Returns a String, as prepareByRealms and prepareSearchBar do.
     */
    String prepare(String currentId);

    /**
     * 查询所有机构
     * @param orgIds 要查询的ids
     * @return
     */
    Iterable<OrgEntity> findAll( Collection<Integer> orgIds);

    /**
     * 生成新的treecode
     * 此方法请慎重使用
     * @return treeCode
     */
    String generateNewTreeCode( String parentCode );

    /**
     * Checks an Org value, while the lookups take ids or guids.
     */
    boolean exists(Org org );

    /**
     * Takes no arguments; getOrgRootUnit finds the root for one organisation.
     */
    List<Org> getRootOrgs();

    /**
     * queryType is boxed, so null can be passed.
     */
    List<Org> getSubOrgs(Integer queryType, Integer orgId);

    /**
     * Id-keyed counterpart of listChildren, which takes guids.
     */
    List<Org> listChildrenByIds( Collection<Integer> orgIds);

    /**
     * 查出传进来的ids的父节点，到上级领域的根节点
     * @param orgIds
     * @return
     */
    List<OrgDTO> listOrgChainByIds( Collection<Integer> orgIds);

    /**
     * 查找Orgs的跟节点
     * @param organIds
     * @return
     */
    List<Org> getOfficesOfParents(Integer... organIds);

	/**
	 * Single-result form. getOrgByBureau documents flag 1 as the main bureau and returns a list.
	 */
	Org getMainBureau();

    /**
     * 根据局标志查询 1，主局，2，其他，0，所有局
     */
    List<Org> getOrgByBureau(int bureauId);


    /**
     * Guid-keyed, like hangupOrg and deleteOrg(String).
     */
    void orgRecover( String guid );

    /**
     * 获得 orgbar
     * @return
     */
	String prepareSearchBar();

    /**
     * Returns one parent. getParentOrgList returns a list.
     */
    Org getParentByGuid(String guid);

}
