/*
 * Manages the organisation tree of units (type 1), departments (type 2) and teams (type 3), each
 * stored as an OrgEntity whose tree code is its parent's code plus three characters, so subtree
 * and ancestor lookups are done by tree-code prefix and length through OrgRepo. New orgs get the
 * next free child code under their parent, and moving an org rewrites the code prefix of every org
 * found under its old code. States are 1 normal, 2 hung up and 3 revoked; hanging up and revoking
 * spread over the subtree and drop realm, member and role links through the injected realm, user
 * and role services. Realm queries start from the units linked to a realm and expand each one only
 * down to the next nested unit. Most lists are sorted by sortNo, with null counted as 0, and a few
 * methods build JSON strings for the edit and search forms.
 */
package com.melnelor.dasc.account.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.api.OrgRoleDmn;
import com.melnelor.dasc.account.api.OrgUserDmn;
import com.melnelor.dasc.account.api.RealmOrgDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRepo;
import com.melnelor.dasc.account.impl.jpa.OrgRoleEntity;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dasc.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dasc.util.BeanUtil;
import com.melnelor.dasc.util.CollectionUtil;
import com.melnelor.dasc.util.TreeHelper;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class OrgDmnImpl extends GenericDmnImpl<OrgEntity, Integer> implements OrgDmn {
    @Autowired
    OrgRepo orgRepo;

    @Autowired
    RealmOrgDmn realmOrgDmn;
    @Autowired
    OrgUserDmn orgUserDmn;
    @Autowired
    OrgRoleDmn orgRoleDmn;

    /**
     * Used by the error paths of deleteOrgRecursion and getUnit and by the debug messages.
     */
    Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * True only for a non-empty run of ASCII digits, which lets prepare tell a numeric id from a
     * guid; an empty string gives false, and a digit string too large for an int still passes here
     * and then makes Integer.valueOf throw a NumberFormatException.
     */
    boolean isNumberic(String num) {
        return num.matches("[0-9]+");
    }

    @Override
    public String getEntityName() {
        // Overrides the base class's entity name; addOrg also passes it to
        // fieldValidateDefinitionDmn.validate as the entity whose field rules apply.
        return "机构";
    }

    public GuidCrudRepository getRepository() {
        // reGenTreeCode hands this repository to TreeHelper.
        return orgRepo;
    }

    /**
     * Ascending sortNo order shared by getOrgs and getOrgByGuids.
     */
    Sort sort = new Sort(
            new Sort.Order(Sort.Direction.ASC, "sortNo"));

    @Autowired
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;

    /**
     * 获取机构新增或者编辑信息
     *
     * @param realmGuid
     * @param orgGuid
     * @param orgType
     * @param parentGuid
     * @return
     */
    @Override
    public String prepareByRealms(String realmGuid, String orgGuid, Integer orgType, String parentGuid) {
        // A null org type becomes 0, which the child queries read as any type, while prepareOrg
        // still receives the original null and so offers all three types.
        int queryType = orgType == null ? 0 : orgType;
        // The realm's orgs of all levels, with no parent filter and the default state 1, form the
        // list of possible parents.
        List<Org> realmOrgs = getOrgsOfRealm(realmGuid, "", 0, queryType, false);
        //只有父级是正常机构才允许被修改或者新增
        if (StringUtils.isNotEmpty(parentGuid)) {
            // Creating or moving under a parent is refused unless that parent is in state 1.
            Org currentParentOrg = loadByGuid(parentGuid);
            if (currentParentOrg.getState() != 1) {
                throw new BusinessException("只有正常机构才允许被新建或修改");
            }
        }

        // When editing, the org itself must be normal, and it and every org whose tree code starts
        // with its code are dropped, so none of them can be picked as its new parent.
        if (!StringUtils.isBlank(orgGuid)) {
            Org current = loadByGuid(orgGuid);
            if (current.getState() != 1) {
                throw new BusinessException("只有正常机构才允许被新建或修改");
            }
            // Iterates backwards so removing index i does not shift entries still to be visited.
            for (int i = realmOrgs.size() - 1; i > -1; i--) {
                if (realmOrgs.get(i).getTreeCode().startsWith(current.getTreeCode())) {
                    realmOrgs.remove(i);
                }
            }
        }
        // orgType goes through unchanged, so a null here lists all three types in the form.
        return prepareOrg(realmOrgs, orgType, parentGuid);
    }

    /**
     * 获取机构新增或者编辑信息
     *
     * @return 机构树
     */
    @Override
    public String prepare(String currentId) {
        List<OrgDTO> orgs = getAllOrg();
        // Editing: the org and its normal-state subtree are removed from the parent choices.
        if (!StringUtil.isEmpty(currentId)) {
            // 编辑单位，剔除下级和自己
            List<OrgDTO> forDel = new ArrayList<OrgDTO>();
            Org thisOrg;
            // Digit-only ids are looked up by numeric id, anything else by guid.
            if (isNumberic(currentId)) {
                thisOrg = loadById(Integer.valueOf(currentId));
            } else {
                thisOrg = loadByGuid(currentId);
            }
            // Prefix query on the tree code with length bound 45 and states {1}; 45 is the same
            // bound getChildren uses when no level limit is given.
            List<Org> children = orgRepo.getChildren(thisOrg.getTreeCode(), 45, new int[]{1});
            for (Org org : children) {
                // DTOs and entities are different objects, so matches are found by guid, collected
                // first, and removed in one removeAll after the loop.
                for (OrgDTO vo : orgs) {
                    if (vo.getGuid().equals(org.getGuid())) {
                        forDel.add(vo);
                        break;
                    }
                }
            }
            // 删除本树代码及下属树节点
            orgs.removeAll(forDel);
        }
        // No type and no default parent, so all three types are offered.
        return prepareOrg(orgs, null, null);
    }

    /**
     * Builds the form JSON by concatenation: orgTypes lists all three types or only the given one,
     * states lists the three state codes, orgs is serialised by fastjson with circular-reference
     * detection off so shared objects are written out in full rather than as $ref references, and
     * defaults.parentGuid is added only when a parent guid is given.
     */
    String prepareOrg(List orgs, Integer orgType, String parentGuid) {
        String orgTypes;
        if (orgType == null) {
            orgTypes = "\"orgTypes\":[{\"type\":1,\"name\":\"单位\"},{\"type\":2,\"name\":\"部门\"},{\"type\":3,\"name\":\"团队\"}]";
        } else {
            // OrgDTO.switchTypeName supplies the label for the single given type.
            orgTypes = "\"orgTypes\":[{\"type\":" + orgType + ",\"name\":\"" + OrgDTO.switchTypeName(orgType) + "\"}]";
        }
        /**
         * 机构单位信息
         */
        return "{"
                + orgTypes
                + ",\"states\":["
                + "{\"type\":1,\"name\":\"正常\"}"
                + ",{\"type\":2,\"name\":\"已挂起\"}"
                + ",{\"type\":3,\"name\":\"已撤销\"}"
                + "],\"orgs\":"
                + JSON.toJSONString(orgs, SerializerFeature.DisableCircularReferenceDetect)
                + (StringUtil.isEmpty(parentGuid) ? "" : ", \"defaults\":{\"parentGuid\":\"" + parentGuid + "\"}")
                + "}";
    }

    private Org save(Org org) {
        // Entities are saved as they are; any other Org implementation is first copied into a new
        // OrgEntity.
        return super.save(org instanceof OrgEntity ? ((OrgEntity) org) : BeanHelper.copyProperties(org, OrgEntity.class));
    }

    /**
     * Turns repository results into a List<Org>; a null iterable gives an empty list and null
     * elements are skipped.
     */
    private List<Org> listOrg(Iterable<OrgEntity> orgEntitys) {
        List<Org> orgs = new ArrayList<Org>();
        if (orgEntitys != null) {
            for (OrgEntity entity : orgEntitys) {
                if (entity != null) {
                    orgs.add(entity);
                }
            }
        }
        return orgs;
    }

    /**
     * Comparator for the ascending sortNo order used by most lists here; a null sortNo counts as
     * 0, so sortNo 5 against null gives 5 - 0 = 5 and the null one sorts first. Collections.sort
     * is stable, so equal sortNo values keep their query order.
     */
    private Comparator<Org> getSortor() {
        return new Comparator<Org>() {
            /**
             * 按排序号升序比较，排序号为空视为0
             *
             * @param o1
             * @param o2
             * @return
             */
            @Override
            public int compare(Org o1, Org o2) {
                int numO1 = o1.getSortNo() == null ? 0 : o1.getSortNo();
                int numO2 = o2.getSortNo() == null ? 0 : o2.getSortNo();
                return numO1 - numO2;
            }
        };
    }

    /**
     * 获取id集合的机构集合
     *
     * @param orgIds
     * @return
     */
    @Override
    public Iterable<OrgEntity> findAll(Collection<Integer> orgIds) {
        return orgRepo.findAll(orgIds);
    }

    /**
     * 生成父级下新的树代码
     */
    @Override
    public String generateNewTreeCode(String parentCode) {
        // A null parent code is treated as empty, which produces a root-level code.
        if (parentCode == null) {
            parentCode = "";
        } else {
            parentCode.trim();
        }
        int length = parentCode.length();

        String maxTreeCode = null;
        // A parent code longer than one character asks the repository for the largest existing
        // child code under it; shorter codes, including the empty root case, ask for the largest
        // root code.
        if (length > 1) {
            maxTreeCode = orgRepo.getMaxChildTreeCode(parentCode, length, 3);
        } else {
            maxTreeCode = orgRepo.getRootMaxTreeCode(3);
        }
        StringBuffer prefix = new StringBuffer("");
        for (int i = 0; i < 3; i++) {
            prefix.append("0");
        }
        // The sequence number is whatever follows the parent prefix in the largest code, or 0 when
        // there is none, and is then incremented.
        int currentNum = maxTreeCode == null ? 0 : Integer.valueOf(maxTreeCode.substring(length));
        currentNum++;
        // Zero-padding and keeping the last three characters gives a fixed three-digit segment:
        // under parent "001" with largest child "001004", 4 becomes 5, "0005" is cut to "005" and
        // the result is "001005". Only the last three digits are kept, so 1000 would come out as
        // "000".
        prefix.append(currentNum);
        int subIndex = prefix.length() - 3;
        return parentCode + prefix.substring(subIndex);
    }

    @Override
    public boolean exists(Org org) {
        boolean exist = false;
        if (org != null) {
            // A non-blank guid takes precedence over the id; a null org, or one with neither,
            // gives false.
            if (StringUtils.isNotBlank(org.getGuid())) {
                exist = existsByGuid(org.getGuid());
            } else if (org.getId() != null) {
                exist = existsById(org.getId());
            }
        }
        return exist;
    }

    @Override
    public List<Org> getRootOrgs() {
        return orgRepo.getRootOrgs(1);
    }

    /**
     * 检查字段信息是否完整
     *
     * @param org
     */
    private void checkFieldValueVaild(Org org) {
        /**
         * 对字段长度进行校验
         */
        if (org.getFullName() != null) {
            // Length bounds are checked only for values that are present; whether a field is
            // required is checked separately by the callers through BeanHelper.checkNullable.
            BeanUtil.checkFieldLength("全称", org.getFullName(), 1, 50);
        }
        if (org.getOrgType() != null) {
            BeanUtil.checkFieldLength("机构类型", org.getOrgType(), 1, 3);
        }
        if (org.getState() != null) {
            BeanUtil.checkFieldLength("状态", org.getState(), 1, 3);
        }
        if (!StringUtil.isEmpty(org.getRemark())) {
            BeanUtil.checkFieldLength("remark", org.getRemark(), 1, 200);
        }
        if (!StringUtil.isEmpty(org.getResponsibility())) {
            BeanUtil.checkFieldLength("职责", org.getResponsibility(), 1, 200);
        }
        // An empty short name is skipped here; addOrg has already filled it from the full name
        // before calling this.
        if (!StringUtil.isEmpty(org.getShortName())) {
            BeanUtil.checkFieldLength("简称", org.getShortName(), 2, 50);
        }
    }

    @Override
    public void reGenTreeCode() {
        TreeHelper.reGenTreeCode(getRepository());
    }

    /**
     * 添加机构信息数据验证
     *
     * @param org
     */
    @Override
    public Org addOrg(Org org) {
        if (org == null) {
            return null;
        }
        // Defaulting the short name before validation and the required-field check means only
        // fullName and orgType really have to be supplied.
        if (StringUtils.isBlank(org.getShortName())) {
            org.setShortName(org.getFullName());
        }
        this.checkFieldValueVaild(org);
        String parentTreeCode = "";
        Org parent = null;
        String[] requiredFields = new String[]{"fullName", "shortName", "orgType"};
        BeanHelper.checkNullable(org, requiredFields, "无法添加新的机构，因为没有为它指定字段[{0}]的值。");
        // The parent is looked up by guid when one is given, otherwise by a non-zero id, so id 0
        // means no parent; once found, both parent guid and id are rewritten from the loaded
        // parent so they agree.
        if (!StringUtil.isEmpty(org.getParentGuid())) {
            parent = loadByGuid(org.getParentGuid());
        } else if (org.getParentId() != null && org.getParentId() != 0) {
            parent = loadById(org.getParentId());
        }

        if (parent != null) {
            parentTreeCode = parent.getTreeCode();
            org.setParentGuid(parent.getGuid());
            org.setParentId(parent.getId());
        }

        // Only units may sit at the root: a department or team without a parent guid is refused.
        // orgType was listed as required just above, so it is unboxed here.
        if (1 != org.getOrgType() && StringUtils.isBlank(org.getParentGuid())) {
            throw new BusinessException("不能创建没有父级机构的普通部门。");
        }
        // Without a parent the empty prefix makes this a new root code.
        String treeCode = generateNewTreeCode(parentTreeCode);
        org.setTreeCode(treeCode);
        // New orgs always start in state 1, and a missing sortNo becomes 9999, which puts them
        // after lower-numbered entries.
        org.setState(1);
        if (org.getSortNo() == null) {
            org.setSortNo(9999);
        }
        org.setCreateDate(new Date());
        // Configured field rules run last, after tree code, state, sort number and creation date
        // are set.
        this.fieldValidateDefinitionDmn.validate(org, this.getEntityName());
        return save(org);
    }

    /**
     * 添加机构，单位同时关联到域
     *
     * @param org
     */
    @Override
    public Org addOrgsOfRealm(String realmGuid, OrgDTO org) {
        // The created org is copied into a new OrgDTO, so the caller gets a DTO; only units are
        // linked to the realm, and departments and teams are resolved to a realm through their
        // unit by getRealmGuidByOrgGuid.
        org = BeanHelper.copyProperties(addOrg(org), OrgDTO.class);
        if (1 == org.getOrgType()) {
            realmOrgDmn.add(realmGuid, org.getGuid());
        }
        return org;
    }

    @Override
    public List<Org> getOrgsOfRealm(String realmGuid, String parentGuid, int childLevel, int orgType, boolean containSelf, int... orgStates) {
        // No states given means state 1 only.
        orgStates = this.getOrgStates(orgStates);
        List<Org> orgs = null;
        // A blank realm guid returns an empty list without any lookup.
        if (StringUtils.isBlank(realmGuid)) {
            orgs = new ArrayList<Org>();
        } else {
            OrgEntity parent = null;
            if (!StringUtils.isBlank(parentGuid)) {
                parent = loadByGuid(parentGuid);
            }

            // The starting points are the units linked to the realm.
            List<Org> orgUnits = realmOrgDmn.getOrgsByRealm(realmGuid);

            // With a parent unit, only realm units at or under it are kept; with a parent
            // department or team, only realm units whose code is a prefix of its own, that is,
            // units above it. For example, parent department "001002003" keeps units "001" and
            // "001002".
            if (parent != null) {
                for (int i = orgUnits.size() - 1; i > -1; i--) {
                    Org unit = orgUnits.get(i);
                    if (parent.getOrgType() == 1) {
                        if (!unit.getTreeCode().startsWith(parent.getTreeCode())) {
                            orgUnits.remove(i);
                        }
                    } else {
                        if (!parent.getTreeCode().startsWith(unit.getTreeCode())) {
                            orgUnits.remove(i);
                        }
                    }
                }
            }

            // Each remaining unit's subtree at any level, down to but not into nested units, of
            // the requested type and with the unit itself included.
            orgs = getChildrenEndByUnit(orgUnits, 0, orgType, true, orgStates);

            // Each level adds three characters, so childLevel 2 allows codes up to 6 characters
            // longer than the parent's.
            int maxDist = childLevel * 3;

            // Filters in place from the end: a wrong state is removed; with childLevel 0 or no
            // parent the rest stays and containSelf is not applied; otherwise the org must be
            // under the parent and within maxDist, and the parent itself is dropped when
            // containSelf is false. For example, with parent "001002" and childLevel 1,
            // "001002005" stays and "001002005001" is removed.
            for (int i = orgs.size() - 1; i > -1; i--) {
                Org org = orgs.get(i);
                //机构状态是否正确
                if (!ArrayUtils.contains(orgStates, org.getState())) {
                    orgs.remove(i);
                    //是否允许返回0级节点
                } else if (0 != childLevel && parent != null) {
                    //是否父级的子节点
                    if (!org.getTreeCode().startsWith(parent.getTreeCode())) {
                        orgs.remove(i);
                    } else {
                        //判断是否允许向下查找
                        if (org.getTreeCode().length() - parent.getTreeCode().length() <= maxDist && org.getTreeCode().length() >= parent.getTreeCode().length()) {
                            //计算中是否包含本身
                            if (!containSelf && StringUtils.equals(parentGuid, org.getGuid())) {
                                orgs.remove(i);
                            }
                        } else {
                            orgs.remove(i);
                        }
                    }
                }
            }
        }
        // Several units can reach the same org, so duplicates are removed through a LinkedHashSet,
        // which keeps the first occurrence and the sorted order.
        return new ArrayList<Org>(new LinkedHashSet<Org>(orgs));
    }

    /**
     * 根据当前登录机构id，查询出该机构id 对应的子机构记录
     *
     * @param parentGuid  当前登录机构id
     * @param childLevel  0 查询当前登录机构id的所有子机构,否则查询childLevel 级的机构
     * @param orgType     0查询所有机构，否则查询该 orgType代表的机构
     * @param containSelf 是否展示当前机构
     * @return
     */
    @Override
    public List<Org> getOrgChildrenOfRealms(String parentGuid, Integer childLevel, Integer orgType, Boolean containSelf) {
        if (StringUtils.isBlank(parentGuid)) {
            return new ArrayList<Org>();
        }

        // Null arguments fall back to all levels, any type and without the org itself.
        childLevel = (childLevel == null) ? 0 : childLevel;
        orgType = (orgType == null) ? 0 : orgType;
        containSelf = (containSelf == null) ? false : containSelf;
        // The realm is first resolved from the org, and the same org then serves as the parent
        // filter.
        return getOrgsOfRealm(getRealmGuidByOrgGuid(parentGuid), parentGuid, childLevel, orgType, containSelf);
    }

    @Override
    public String getRealmGuidByOrgGuid(String orgGuid) {
        OrgEntity parent = loadByGuid(orgGuid);
        Org unit;
        // A unit looks up its own realm link; a department or team uses its enclosing unit from
        // getUnit(String).
        if (parent.getOrgType() == 1) {
            unit = parent;
        } else {
            unit = getUnit(orgGuid);
        }
        return realmOrgDmn.getRealmGuidByOrgUnitGuid(unit.getGuid());
    }

    private List<Org> getChildrenEndByUnit(List<Org> orgUnits, int childrenLevel, int orgType, boolean containSelf, int[] orgStates) {
        List<Org> orgs = new ArrayList<Org>();
        if (!CollectionUtils.isEmpty(orgUnits)) {
            for (Org unit : orgUnits) {
                // getOrgsOfRealm passes level 0, meaning all levels, and containSelf true, so the
                // unit itself is in the list.
                List<Org> children = getChildren(unit.getGuid(), childrenLevel, orgType, containSelf, orgStates);

                //找出下级单位，剔除其及其下属机构
                List<Org> childUnits = new ArrayList<Org>();
                // Every other unit found in the subtree marks a boundary.
                for (Org child : children) {
                    if (!StringUtils.equals(child.getGuid(), unit.getGuid())) {
                        if (child.getOrgType() == 1) {
                            childUnits.add(child);
                        }
                    }
                }

                // Removing each child whose code starts with a nested unit's code drops that unit
                // and everything below it; for unit "001" with nested unit "001003", "001003" and
                // "001003001" go while "001002" stays.
                if (!CollectionUtils.isEmpty(childUnits)) {
                    for (int i = children.size() - 1; i > -1; i--) {
                        Org child = children.get(i);
                        for (Org childUnit : childUnits) {
                            if (child.getTreeCode().startsWith(childUnit.getTreeCode())) {
                                children.remove(i);
                                break;
                            }
                        }
                    }
                }
                orgs.addAll(children);
            }
        }
        // Children of all units are sorted together by sortNo, not grouped per unit.
        Collections.sort(orgs, getSortor());
        return orgs;
    }

    private Org setParent(OrgEntity org, String parentGuid) {
        // An empty parent guid makes the org a root with parentId 0 and an empty parentGuid, but
        // its tree code is left as it was.
        if (StringUtil.isEmpty(parentGuid)) {
            org.setParentId(0);
            org.setParentGuid("");
        } else if (!StringUtils.equals(parentGuid, org.getParentGuid())) {
            OrgEntity parent = loadByGuid(parentGuid);
            String newTreeCode = generateNewTreeCode(parent.getTreeCode());
            // 改变下级的treecode前缀，否则有子部门时下级treecode不变
            String currentTreeCode = org.getTreeCode();
            List<OrgEntity> children = orgRepo.getChildren(currentTreeCode, 45, new int[]{1, 2, 3});
            for (OrgEntity child : children) {
                // The old prefix is replaced and the rest kept: moving "001002" to new code
                // "003001" turns "001002004" into "003001004".
                child.setTreeCode(newTreeCode + child.getTreeCode().substring(currentTreeCode.length()));
                orgRepo.save(child);
            }
            // The org's parent fields are changed here; saving the org itself is left to
            // updateOrg.
            org.setParentId(parent.getId());
            org.setParentGuid(parentGuid);
        }
        return org;
    }

    /**
     * 更新机构信息
     *
     * @param org
     * @return
     */
    @Override
    public boolean updateOrg(Org org, String... excludeAttributes) {
        this.checkFieldValueVaild(org);
        // state must be non-null although it is not among the copied fields, so this method never
        // changes an org's state.
        String[] requiredFields = new String[]{"fullName", "shortName", "orgType", "state"};
        BeanHelper.checkNullable(org, requiredFields, "无法更新的机构，因为没有为它尝试将必要字段[{0}]的值设置为空。");
        // Only these fields are copied onto the stored org; excludeAttributes removes names from
        // this list, and names that are not in it have no effect.
        String[] canUpdatedField = new String[]{"fullName", "orgCode", "orgType", "py", "remark", "responsibility", "shortName", "sortNo"};
        List<String> updateFiled = new ArrayList<String>();
        //满足需要排除指定的变量值
        if (ArrayUtils.isNotEmpty(excludeAttributes)) {
            for (String filed : canUpdatedField) {
                if (!ArrayUtils.contains(excludeAttributes, filed)) {
                    updateFiled.add(filed);
                }
            }
            canUpdatedField = updateFiled.toArray(new String[0]);
        }
        // The stored org is found by the argument's guid, and setParent runs before the field
        // copy, so moved descendants may already be saved when the copy happens.
        OrgEntity current = loadByGuid(org.getGuid());
        setParent(current, org.getParentGuid());

        // When every field is excluded, nothing is copied and save is not called here.
        if (ArrayUtils.isNotEmpty(canUpdatedField)) {
            BeanHelper.copyProperties(org, current, canUpdatedField);
            orgRepo.save(current);
        }
        // Always returns true; failures come back as exceptions.
        return true;
    }

    /**
     * 机构撤销
     *
     * @param orgId
     * @return
     */
    @Override
    public boolean deleteOrg(int orgId) {
        OrgEntity org = orgRepo.findOne(orgId);
        // Both public deletes revoke rather than remove rows; an id or guid with no row reaches
        // the private deleteOrg as null and ends in a BusinessException.
        return deleteOrg(org);
    }

    /**
     * 单位撤销
     *
     * @return
     */
    @Override
    public boolean deleteOrg(String guid) {
        OrgEntity org = orgRepo.getByGuid(guid);
        return deleteOrg(org);
    }

    /**
     * 挂起机构及其下属所有正常机构
     *
     * @return
     */
    @Override
    public void hangupOrg(String guid) {
        OrgEntity oe = getByGuid(guid);
        // Only normal orgs can be hung up: missing, revoked and already hung-up targets are
        // refused.
        if (oe == null) {
            throw new BusinessException("被挂机机构不存在");
        }
        if (oe.getState() == 3) {
            throw new BusinessException("撤销的机构不允许被挂起");
        }

        if (oe.getState() == 2) {
            throw new BusinessException("目标机构已经是挂起状态");
        }

        // All levels and types, the org itself included, state 1 only: descendants already hung up
        // or revoked are left alone, and each normal one is saved with state 2.
        List<Org> orgChildren = getChildren(guid, 0, 0, true, 1);
        for (Org org : orgChildren) {
            org.setState(2);
            save(org);
        }
    }

    @Override
    public List<Org> getOrgsByShortName(String shortName) {
        // An empty argument returns null rather than an empty list; the query is made with state
        // 1, as in the two getters below.
        if (!StringUtil.isEmpty(shortName)) {
            return orgRepo.getByShortNameAndState(shortName, 1);
        }
        return null;
    }

    @Override
    public List<Org> getOrgsByOrgCode(String orgCode) {
        if (!StringUtil.isEmpty(orgCode)) {
            return orgRepo.getByOrgCodeAndState(orgCode, 1);
        }
        return null;
    }

    @Override
    public List<Org> getOrgsByRemark(String remark) {
        if (!StringUtil.isEmpty(remark)) {
            return orgRepo.getByRemarkAndState(remark, 1);
        }
        return null;
    }

    @Override
    public List<Org> getOrgsByOrgType(int orgType) {
        return orgRepo.getByOrgTypeAndState(orgType, 1);
    }

    /**
     * 删除机构信息（挂起的机构则撤销其下属所有挂起机构）
     *
     * @param org
     * @return
     */
    private boolean deleteOrg(OrgEntity org) {
        // A null org is reported through the exception, whose message then shows null.
        if (org == null) {
            throw new BusinessException(String.format("无法删除机构信息[org=%s]，因为没有在数据库中找到对应的记录", org));
        }

        if (org.getState() == 3) {
            throw new BusinessException("当前机构已经是撤销状态");
        }

        // A normal org is revoked on its own: it must have no direct children and no members, then
        // its realm link and role links are removed before state 3 is saved.
        if (org.getState() == 1) {
            List<OrgEntity> orgs = orgRepo.getDirectChildren(org.getId());
            if (orgs != null && orgs.size() > 0) {
                throw new BusinessException(String.format("无法删除机构[org=%s]，因为它拥有子级机构。", org.getFullName()));
            }

            // Member links are copied into OrgUserEntity instances here only to test whether any
            // exist.
            List<OrgUserEntity> ous = BeanHelper.copyProperties(orgUserDmn.getByOrgGuid(org.getGuid()), OrgUserEntity.class);
            if (ous != null && ous.size() > 0) {
                throw new BusinessException(String.format("无法删除机构[org=%s]，因为有人隶属于该机构。", org.getFullName()));
            }

            realmOrgDmn.deleteByOrgGuid(org.getGuid());

            List<OrgRoleEntity> ors = orgRoleDmn.getByOrgGuid(org.getGuid());
            if (CollectionUtil.isNotEmpty(ors)) {
                for (OrgRoleEntity orgRole : ors) {
                    orgRoleDmn.delete(orgRole);
                }
            }
            org.setState(3);
            orgRepo.save(org);
        } else {

            // Otherwise the org was not revoked or normal, and every hung-up org in its subtree,
            // itself included, is revoked: realm link, member links and role links are removed and
            // state 3 is saved. Descendants in state 1 are not touched.
            List<Org> orgChildren = getChildren(org.getGuid(), 0, 0, true, 2);

            for (Org oc : orgChildren) {

                realmOrgDmn.deleteByOrgGuid(oc.getGuid());

                // Unlike the normal-state branch, existing members do not block this; their links
                // are deleted.
                List<OrgUserEntity> ous = BeanHelper.copyProperties(orgUserDmn.getByOrgGuid(oc.getGuid()), OrgUserEntity.class);
                if (CollectionUtil.isNotEmpty(ous)) {
                    for (OrgUserEntity ou : ous) {
                        orgUserDmn.delete(ou);
                    }
                }

                List<OrgRoleEntity> ors = orgRoleDmn.getByOrgGuid(oc.getGuid());
                if (CollectionUtil.isNotEmpty(ors)) {
                    for (OrgRoleEntity orgRole : ors) {
                        orgRoleDmn.delete(orgRole);
                    }
                }

                oc.setState(3);
                this.save(oc);
            }
        }
        return true;
    }

    @Deprecated
    public boolean deleteOrgRecursion(int orgId) {
        try {
            // Direct children are revoked through deleteOrg(int), which refuses normal children
            // that still have children or members, and then the row for orgId itself is deleted
            // from the repository. Any exception, including those refusals, is logged and rethrown
            // as a BusinessException carrying its message.
            List<OrgEntity> orgs = orgRepo.getDirectChildren(orgId);
            if (orgs != null) {
                for (Org org : orgs) {
                    if (org != null) deleteOrg(org.getId());
                }
            }
            orgRepo.delete(orgId);
            return true;
        } catch (Exception e) {
            String message = String.format("删除部门失败，因为出现了错误：%s", e.getMessage());
            logger.error(message, e);

            throw new BusinessException(message);
        }
    }

    @Override
    public List<Org> getChildren(Integer orgId, int childrenLevel, int orgType, boolean containSelf) {
        // Resolves the id to a guid and uses the default state 1.
        Org org = loadById(orgId);
        return getChildren(org.getGuid(), childrenLevel, orgType, containSelf);
    }

    int[] getOrgStates(int... orgStates) {
        // ArrayUtils.isEmpty covers both a null and an empty varargs array; either becomes {1},
        // normal only.
        if (ArrayUtils.isEmpty(orgStates)) {
            orgStates = new int[]{1};
        }
        return orgStates;
    }

    @Override
    public List<Org> getChildren(String parentGuid, int childrenLevel, int orgType, boolean containSelf, int... orgStates) {
        orgStates = getOrgStates(orgStates);

        // Level 0 means no depth limit, so only negative levels are refused.
        if (childrenLevel < 0) {
            throw new BusinessException("查询的级别不能为负数。");
        }
        Org orgSelf = null;
        String orgTree;
        // An empty parent guid searches the whole forest, and then there is no self entry to add
        // or remove.
        if (StringUtil.isEmpty(parentGuid)) {
            orgTree = "";
        } else {
            orgSelf = loadByGuid(parentGuid);
            orgTree = orgSelf.getTreeCode();
        }

        // 45 is the length bound for an unlimited search; with a level it is the parent's length
        // plus three per level, so parent "001" with level 2 gives 9 and reaches grandchildren.
        int treeCodeLength = 45;
        if (0 != childrenLevel) {
            treeCodeLength = orgTree.length() + 3 * childrenLevel;
        }

        List<OrgEntity> orgs;
        // Type 0 skips the type filter; the variants without a tree code search without a prefix.
        if (orgType == 0) {
            if (StringUtil.isEmpty(orgTree)) {
                orgs = orgRepo.getChildren(treeCodeLength, orgStates);
            } else {
                orgs = orgRepo.getChildren(orgTree, treeCodeLength, orgStates);
            }

        } else {
            if (!StringUtil.isEmpty(orgTree)) {
                orgs = orgRepo.getChildren(orgTree, treeCodeLength, orgType, orgStates);
            } else {
                orgs = orgRepo.getChildren(treeCodeLength, orgType, orgStates);
            }
        }

        // The parent entry is handled separately: removed when present but not wanted, and added
        // when wanted but missing from the query, for example because its state or type did not
        // match, so containSelf returns it whatever its state or type.
        if (orgSelf != null) {
            if (orgs.contains(orgSelf)) {
                if (!containSelf) {
                    orgs.remove(orgSelf);
                }
            } else if (containSelf) {
                orgs.add((OrgEntity) orgSelf);
            }
        }

        Collections.sort(orgs, getSortor());
        // Sorted by sortNo, then null entries are dropped by listOrg.
        return listOrg(orgs);

    }


    @Override
    public List<Org> listOrgByGuids(Collection<String> guids) {
        return findByGuids(guids);
    }

    public List<Org> listParentByIds(Collection<Integer> orgIds, boolean stopWhileUnit) {
        Iterable orgs = orgRepo.findAll(orgIds);
        return listParentByOrgs(orgs, stopWhileUnit);
    }

    @Override
    public List<Org> listParent(Collection<String> guids, boolean endWithUnit) {
        // Null or empty guids give an empty list without a query.
        List orgUnits = new ArrayList<Org>();
        if (guids != null && guids.size() > 0) {
            List orgs = findByGuids(guids);
            orgUnits = listParentByOrgs(orgs, endWithUnit);
        }
        return orgUnits;
    }

    @Override
    public List<Org> getParentOrgList(String guid, boolean stopOnUnit) {
        OrgEntity org = loadByGuid(guid);

        // The ancestor codes exclude the org itself, which starts the list.
        List<String> treeCodes = getAllParentTreeCodeByOrg(org);
        List<Org> orgList = new LinkedList<Org>(Arrays.asList(org));
        List<Org> parentOrgs = orgRepo.findByTreeCodeInSortByTreeCodeLengthAndSortNo(treeCodes);
        if (CollectionUtil.isNotEmpty(parentOrgs)) {
            // With stopOnUnit, ancestors are taken from the end of the repository list and each is
            // put at the front, stopping right after the first unit; without it all are inserted
            // in front in repository order. Either way the org itself stays last.
            if (stopOnUnit) {
                for (int i = parentOrgs.size() - 1; i > -1; i--) {
                    Org o = parentOrgs.get(i);
                    orgList.add(0, o);
                    if (o.getOrgType() == 1) break;
                }
            } else {
                orgList.addAll(0, parentOrgs);
            }
        }
        return orgList;
    }

    @Override
    public List<Org> listParentByOrgs(Iterable<Org> orgs, boolean stopWhileUnit) {
        // Uses the shared sortNo comparator.
        return listParentByOrgs(orgs, stopWhileUnit, getSortor());
    }

    /**
     * 获取机构所有上级机构的树代码
     *
     * @param org
     * @return
     */
    List<String> getAllParentTreeCodeByOrg(Org org) {
        // Cutting three characters at a time lists every proper prefix, nearest first: "001002003"
        // gives "001002" then "001", and a root code gives an empty list.
        String treeCode = org.getTreeCode();
        int length = treeCode.length();
        length -= 3;
        List<String> treeCodes = new ArrayList<String>();
        while (length > 0) {
            treeCode = treeCode.substring(0, length);
            treeCodes.add(treeCode);
            length -= 3;
        }
        return treeCodes;
    }

    public List<Org> listParentByOrgs(Iterable<Org> orgs, boolean stopWhileUnit, Comparator<Org> sortor) {
        if (orgs == null) {
            return new ArrayList<Org>();
        }

        List<Org> result = new ArrayList<Org>();

        // Ancestor codes of all inputs are merged into one set so a single query loads them; the
        // inputs themselves are always part of the result.
        Set<String> treeCodes = new HashSet<String>();
        for (Org org : orgs) {
            treeCodes.addAll(getAllParentTreeCodeByOrg(org));
            result.add(org);
        }

        // When only roots are given there is nothing to look up, and the inputs are returned
        // unsorted.
        if (treeCodes.size() == 0) {
            return result;
        }

        List<OrgEntity> parents = orgRepo.getAllParent(treeCodes);

        // With stopWhileUnit, ancestor units are kept only when they directly hold a department or
        // team that is another loaded ancestor or one of the inputs; other ancestor units are
        // removed, while non-unit ancestors stay either way.
        if (stopWhileUnit) {
            Map<String, Org> orgMap = new HashMap<String, Org>();

            //第一步：查找所有的机构单位信息
            Set<Org> unitSet = new HashSet<Org>();
            Set<Org> unitwithDept = new HashSet<Org>();
            // Loaded ancestors are indexed by guid so a non-unit's parent can be found among them.
            for (Org org : parents) orgMap.put(org.getGuid(), org);

            for (int l = parents.size() - 1; l > -1; l--) {
                OrgEntity org = parents.get(l);
                if (org.getOrgType() == 1) {
                    unitSet.add(org);
                } else {
                    // A non-unit ancestor's parent is looked up in orgMap and, when it is a unit,
                    // marked as holding a department.
                    Org orgParent = orgMap.get(org.getParentGuid());
                    if (orgParent.getOrgType() == 1) {
                        unitwithDept.add(orgParent);
                    }
                }
            }

            //第二步：找到机构单位与当前列表是否有部门机构
            for (Org unit : unitSet) {
                // Inputs that are departments or teams mark their direct parent unit the same way.
                for (Org org : orgs) {
                    if ((org.getOrgType() != 1) && org.getParentGuid().equals(unit.getGuid())) {
                        unitwithDept.add(unit);
                    }
                }
            }

            //第三步：删除不包含普通部门的机构单位信息
            unitSet.removeAll(unitwithDept);

            // removeAll relies on Org equality between the set and the list; a unit dropped here
            // can still appear when it was one of the inputs.
            parents.removeAll(unitSet);
        }
        result.addAll(parents);

        // A null comparator leaves the result as the inputs followed by the ancestors.
        if (sortor != null) {
            Collections.sort(result, sortor);
        }
        return result;
    }

    @Override
    public List<Org> listParentRecursion(Collection<Integer> orgIds) {
        if (orgIds == null || orgIds.size() == 0) {
            return new ArrayList<Org>();
        }
        List<Org> orgRelated = new ArrayList<Org>();
        // A HashSet keeps each unit once even when several starting orgs lead to it.
        Set<Org> unitSet = new HashSet<Org>();
        List<Integer> queryOrgIds = new ArrayList<Integer>();

        // Climbs level by level through parent ids: units are collected and not climbed past, orgs
        // without a parent stop, and the parents of all others are loaded in one query per round
        // until a round has no parent left to follow.
        Iterable<OrgEntity> orgIt = orgRepo.findAll(orgIds);

        boolean loop = true;

        while (loop) {
            queryOrgIds.clear();
            for (Org org : orgIt) {
                if (org.getOrgType() == 1) {
                    unitSet.add(org);
                } else if (org.getParentId() == null || org.getParentId() == 0) {
                    continue;
                } else {
                    queryOrgIds.add(org.getParentId());
                }
            }
            loop = !queryOrgIds.isEmpty();
            if (loop)
                orgIt = orgRepo.findAll(queryOrgIds);
        }

        for (Org org : unitSet) {
            orgRelated.add(org);
        }
        Collections.sort(orgRelated, getSortor());
        return orgRelated;
    }

    @Override
    public List<Org> listChildren(Collection<String> guids) {
        List orgs = findByGuids(guids);
        return listChildrenByOrgsRecursive(orgs);
    }

    @Override
    public List<Org> listChildrenByOrgsRecursive(Iterable<Org> orgs) {
        List<Org> result = new ArrayList<Org>();
        Set<Org> tmp = new HashSet<Org>();

        // Tree codes are grouped by length so that each repository call gets codes of a single
        // length along with that length; "001", "002" and "001003" give {3: [001, 002], 6:
        // [001003]} and two queries. Orgs with a null tree code are ignored.
        Map<Integer, Set<String>> treeCodeMap = new HashMap<Integer, Set<String>>(15);

        for (Org org : orgs) {
            String treeCode = org.getTreeCode();
            if (treeCode != null) {
                int treeCodeLength = treeCode.length();
                if (treeCodeMap.containsKey(treeCodeLength)) {
                    treeCodeMap.get(treeCodeLength).add(treeCode);
                } else {
                    Set<String> set = new HashSet<String>();
                    set.add(treeCode);
                    treeCodeMap.put(treeCodeLength, set);
                }
            }
        }

        /**
         * 按树代码长度分组，查询以这些树代码开头的所有下级机构
         */
        Set<Integer> lengths = treeCodeMap.keySet();
        for (Integer len : lengths) {
            tmp.addAll(orgRepo.getChildrenByTreecode(treeCodeMap.get(len), len));
        }

        // Results of different groups can overlap, so they pass through a HashSet before sorting.
        result.addAll(tmp);

        Collections.sort(result, getSortor());

        return result;
    }

    @Override
    public List<Org> listRelatedChildrenRecursion(Collection<Integer> orgIds) {
        logger.debug("根据单位[Ids={}]级联获取其部门信息。不构造树", Arrays.toString(orgIds.toArray()));
        List<Org> allOrgs = null;

        Set<Org> allChild = new HashSet<Org>();
        List<Integer> ids = new ArrayList<Integer>();
        // An empty collection returns an empty list at once.
        if (orgIds != null && orgIds.size() == 0) {
            return new ArrayList<Org>();
        }

        List<OrgEntity> children = orgRepo.getDirectChildren(orgIds);

        boolean loop = true;

        // Breadth-first: each round loads the direct children of the previous round's ids and
        // stops on a round with none, so the starting orgs themselves are not in the result.
        while (loop) {
            ids.clear();
            for (Org child : children) {
                ids.add(child.getId());
                allChild.add(child);
            }
            loop = !ids.isEmpty();
            if (loop)
                children = orgRepo.getDirectChildren(ids);
        }

        allOrgs = new ArrayList<Org>(allChild);
        Collections.sort(allOrgs, getSortor());
        return allOrgs;
    }

    @Override
    public List<Org> listUnitByOrgGuids(Collection<String> guid) {
        // Ancestor chains with stopWhileUnit, then everything but units is removed, leaving the
        // units the orgs belong to and any input units.
        List<Org> orgs = listParent(guid, true);
        if (!CollectionUtils.isEmpty(orgs)) {
            for (int i = orgs.size() - 1; i > -1; i--) {
                if (orgs.get(i).getOrgType() != 1) {
                    orgs.remove(i);
                }
            }
            return orgs;
        } else {
            return new ArrayList<Org>();
        }
    }

    @Override
    public List<Org> getOrgs() {
        logger.debug("获取所有子机构");
        // All orgs in sortNo order through the shared sort field.
        return listOrg(orgRepo.findAll(sort));
    }

    @Override
    public Org getUnit(Integer orgId) {
        Org org = getOrg(orgId);
        return getUnit(org);
    }

    @Override
    public Org getUnit(Org org) {
        try {
            // Climbs through parent guids until a unit is reached; a null org, or a non-unit with
            // no parent id, yields null. Any runtime failure on the way is logged and rethrown as
            // a BusinessException naming the org.
            if (org == null) {
                return null;
            } else if (org.getOrgType() == 1) {
                return org;
            } else if (org.getParentId() == null || org.getParentId() == 0) {
                return null;
            } else {
                // The stop test reads parentId while the climb follows parentGuid, so both must be
                // kept in step, as addOrg and setParent do.
                return getUnit(getOrgByGuid(org.getParentGuid()));
            }
        } catch (RuntimeException e) {
            String message = String.format("获取部门的单位信息失败[org=%s]", org.toString());
            logger.error(message, e);
            throw new BusinessException(message);
        }
    }

    @Override
    public Org getOrg(int id) {
        return orgRepo.findOne(id);
    }

    @Override
    public Org getOrgByGuid(String guid) {
        return orgRepo.getByGuid(guid);
    }

    private List<Integer> getTypes(List<Integer> orgTypes) {
        // Null means all three types; an empty list is passed through unchanged.
        return (orgTypes == null) ? Arrays.asList(1, 2, 3) : orgTypes;
    }

    @Override
    public List<Org> getOrgByGuids(List<String> guids, List<Integer> orgTypes) {
        // Null or empty guids return an empty list without a query; matches are limited to state 1
        // and ordered by sortNo.
        if (CollectionUtils.isEmpty(guids)) return Collections.EMPTY_LIST;
        return orgRepo.findByGuidInAndOrgTypeInAndState(guids, getTypes(orgTypes), 1, sort);
    }

    @Override
    public List<Org> getOrgByGuidsNot(List<String> orgGuids, List<Integer> orgTypes) {
        if (CollectionUtils.isEmpty(orgGuids)) {
            // An empty exclusion list is replaced with a one-element list so the NOT IN query
            // always gets a non-empty collection. orgTypes goes through as given, without the null
            // default that getTypes applies elsewhere.
            orgGuids = Arrays.asList("----");
        }
        return orgRepo.findByGuidNotInAndOrgTypeIn(orgGuids, orgTypes);
    }

    @Override
    public List<Org> getOrgsByUnitGuidsRecursion(List<String> guids) {
        return listChildren(guids);
    }

    @Override
    public List<Org> listUnitByOrgIds(Collection<Integer> orgIds) {

        // Same as listUnitByOrgGuids but starting from ids; an empty result is returned as it is.
        List<Org> orgs = listParentByIds(orgIds, true);
        if (!CollectionUtils.isEmpty(orgs)) {
            for (int i = orgs.size() - 1; i > -1; i--) {
                Org org = orgs.get(i);
                if (1 != org.getOrgType()) {
                    orgs.remove(i);
                }
            }
        }
        return orgs;
    }

    @Override
    public List<OrgDTO> getAllUnit() {
        logger.debug("获取所有的单位。");
        // Units in ascending sortNo order, since Sort.Order defaults to ascending, copied to DTOs.
        return BeanHelper.copyProperties(orgRepo.getByOrgType(1, new Sort(new Sort.Order("sortNo"))), OrgDTO.class);
    }

    @Override
    public List<Org> getOrg(String orgName) {
        return orgRepo.getByFullName(orgName);
    }

    @Override
    public Page<Org> getOrgByPage(Pageable pageable, int... orgStates) {
        // States default to {1}.
        orgStates = getOrgStates(orgStates);
        return orgRepo.findAll(orgStates, pageable);
    }

    /**
     * 根据机构id获取当前机构所属单位机构
     *
     * @param guid
     * @return 若id属于部门返回单位，若本身就是单位则返回自己
     */
    @Override
    public Org getUnit(String guid) {
        // With one guid, the kept units are sorted by sortNo and the first is returned, so when
        // the chain keeps several units the one with the lowest sortNo wins; an empty result
        // throws IndexOutOfBoundsException.
        return listUnitByOrgGuids(Arrays.asList(guid)).get(0);
    }

    Org getParentOrg(String guid) {
        return orgRepo.getParentByGuid(guid);
    }

    List<Org> getOrgParent(String orgGuid) {
        Org org = loadByGuid(orgGuid);
        // Ancestors plus the org, reordered by tree-code length so the root comes first and the
        // org last; null entries or null codes count as length 0.
        List<Org> orgs = listParentByOrgs(Arrays.asList(org), false);
        orgs = (orgs == null) ? new ArrayList<Org>() : orgs;
        if (!CollectionUtils.isEmpty(orgs)) {
            Collections.sort(orgs, new Comparator<Org>() {
                @Override
                public int compare(Org o1, Org o2) {
                    int length1 = (o1 == null) ? 0 : ((o1.getTreeCode() == null) ? 0 : o1.getTreeCode().length());
                    int length2 = (o2 == null) ? 0 : ((o2.getTreeCode() == null) ? 0 : o2.getTreeCode().length());
                    return length1 - length2;
                }
            });
        }
        return orgs;
    }

    /**
     * 获取单位的上级单位 ,机构树形结构中的父父级
     *
     * @return
     */
    @Override
    public Org getUintParentUnit(String unitGuid) {
        List<Org> orgs = getOrgParent(unitGuid);
        Org unit = null;
        if (!CollectionUtils.isEmpty(orgs)) {
            // Scans from the deepest entry upward and returns the nearest unit other than the
            // given one, so unit "001002" under unit "001" gives "001"; null when there is none.
            for (int i = orgs.size() - 1; i > -1; i--) {
                Org org = orgs.get(i);
                if (org.getOrgType() == 1 && !StringUtils.equals(unitGuid, org.getGuid())) {
                    unit = org;
                    break;
                }
            }
        }
        return unit;
    }

    /**
     * 根据单位机构或者部门Guid获取机构树型结构中的顶级机构
     *
     * @return
     */
    @Override
    public Org getOrgRootUnit(String orgGuid) {
        List<Org> orgs = getOrgParent(orgGuid);
        // The first entry is the org with the shortest tree code, which is the org itself when it
        // is a root; its type is not checked.
        return CollectionUtils.isEmpty(orgs) ? null : orgs.get(0);
    }

    @Override
    public List<OrgDTO> getAllOrg() {
        // All states and types, ordered by sortNo and then id, ascending.
        return BeanHelper.copyProperties(orgRepo.findAll(new Sort((Sort.Direction.ASC), new String[]{"sortNo", "id"})), OrgDTO.class);
    }

    @Override
    public List<Org> getSubOrgs(Integer type, Integer orgId) {

        List<Org> orgs = null;
        List<Integer> ids = new ArrayList<Integer>();
        // Type null or 0 gives direct children; type 1 gives the whole subtree by tree code minus
        // the org itself; any other type returns null.
        if (type == null || type == 0) {
            orgs = listOrg(orgRepo.getDirectChildren(orgId));
        }
        if (type != null && type == 1) {
            ids.add(orgId);
            orgs = getOrgsByUnitIdsRecursion(ids);
            // The removal relies on the loaded entity being equal to the entry in the list.
            orgs.remove(loadById(orgId));
        }
        return orgs;
    }

    @Override
    public List<Org> getOrgsByUnitIdsRecursion(List<Integer> ids) {
        return listChildrenByIds(ids);
    }

    @Override
    public List<Org> listChildrenByIds(Collection<Integer> orgIds) {
        // Loads the orgs by id, then expands them by tree code.
        List orgs = findByIds(orgIds);
        return listChildrenByOrgsRecursive(orgs);
    }

    @Override
    public List<OrgDTO> listOrgChainByIds(Collection<Integer> orgIds) {
        if (orgIds == null || orgIds.size() == 0) {
            return new ArrayList<OrgDTO>();
        }
        List<OrgDTO> rootList = new ArrayList<OrgDTO>();
        Map<Integer, OrgDTO> map = new HashMap<Integer, OrgDTO>();
        // Ancestor chains kept by stopWhileUnit become a DTO forest: each DTO is attached to its
        // parent when the parent is in the map, otherwise it becomes a root. The HashMap decides
        // iteration, so roots and children are not in sortNo order.
        List<Org> orgs = listParentByIds(orgIds, true);
        for (Org org : orgs) {
            OrgDTO vo = BeanHelper.copyProperties(org, OrgDTO.class);
            map.put(vo.getId(), vo);
        }
        for (OrgDTO org : map.values()) {
            if (org.getParentId() != null && map.containsKey(org.getParentId())) {
                OrgDTO parent = map.get(org.getParentId());
                if (parent.getChildren() == null) {
                    parent.setChildren(new ArrayList<>());
                }
                parent.getChildren().add(org);
            } else {
                rootList.add(org);
            }
        }
        return rootList;
    }

    @Override
    public List<Org> getOfficesOfParents(Integer... organIds) {
        List<Org> list = getOrgsByUnitIdsRecursion(Arrays.asList(organIds));
        for (int i = list.size() - 1; i > -1; i--) {
            Org org = list.get(i);
            // Only type 2 entries of the expanded subtrees are kept.
            if (org.getOrgType() != 2) {
                list.remove(i);
            }
        }
        return list;
    }

    @Override
    public Org getMainBureau() {
        List<OrgEntity> units = orgRepo.getByOrgType(1, new Sort(
                new Sort.Order(Sort.Direction.ASC, "sortNo")));
        // The unit with the lowest sortNo, or null when there are no units.
        return CollectionUtils.isEmpty(units) ? null : units.get(0);
    }

    @Override
    public List<Org> getOrgByBureau(int bureauId) {
        // One level below the unit, departments only (type 2), without the unit itself, state 1.
        return getChildren(bureauId, 1, 2, false);
    }

    @Override
    public void orgRecover(String guid) {
        // Restores a hung-up org: its parent, when it has one, must be normal, and revoked or
        // already normal orgs are refused. Only this org changes, so hung-up descendants stay hung
        // up.
        Org parentOrg = getParentOrg(guid);

        if (parentOrg != null&&parentOrg.getState() != 1) {
            throw new BusinessException("该机构不允许被恢复，它的父级机构处于挂起或撤销状态");
        }

        OrgEntity org = getByGuid(guid);
        if (org.getState() == 3) {
            throw new BusinessException("撤销的机构不允许被恢复");
        }

        if (org.getState()==1) {
            throw new BusinessException("已经是正常机构不需要被恢复");
        }

        org.setState(1);
        save(org);
    }

    @Override
    public String prepareSearchBar() {
        // State options for the search bar, with the same codes as prepareOrg but under value and
        // type keys.
        return "{\"states\":["
                + "{\"value\":1,\"type\":\"正常\"}"
                + "," + "{\"value\":2,\"type\":\"已挂起\"}"
                + "," + "{\"value\":3,\"type\":\"已撤销\"}"
                + "]}";
    }

    @Override
    public Org getParentByGuid(String guid) {
        // Same repository query as getParentOrg.
        return orgRepo.getParentByGuid(guid);
    }
}
