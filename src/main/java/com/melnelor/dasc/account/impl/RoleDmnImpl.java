/*
 * Spring service that reads and writes roles through RoleRepo and GenericDao and runs field
 * validation on them before saving. Many list and page queries pass their role-type filter through
 * getTypes, so an empty filter means every type in allTypes, and they sort with defaultSort.
 * prepare builds the JSON for a role form; it offers parent candidates with the role itself and
 * its descendants removed, found by walking parentGuid links in memory. pageSearch builds a JPQL
 * string with numbered parameters and sends it to GenericDao, paged or unpaged.
 */
package com.melnelor.dasc.account.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.springboot.dao.springdata.GenericDao;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.bdf.util.base.ArrayUtil;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.RoleDmn;
import com.melnelor.dasc.account.impl.jpa.RoleEntity;
import com.melnelor.dasc.account.impl.jpa.RoleRepo;
import com.melnelor.dasc.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dasc.util.BeanUtil;
import com.melnelor.dasc.util.CollectionUtil;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class RoleDmnImpl extends GenericDmnImpl<RoleEntity, Integer> implements RoleDmn {


    /**
     * The literal text "null", which prepare compares with realmGuid to choose public roles; a
     * Java null realmGuid does not match it and takes the per-realm query instead.
     */
    private final String NULL = "null";

    Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Role types used when callers give none; getRoleTypeMeta also knows type 4, which this list
     * leaves out.
     */
    private static List<Integer> allTypes = Arrays.asList(1, 3, 2);
    /**
     * Sorts by sortNo ascending, then by roleName with Spring Data's default direction, which is
     * ascending.
     */
    private Sort defaultSort = new Sort(
            new Sort.Order(Sort.Direction.ASC, "sortNo"),
            new Sort.Order("roleName"));

    @Override
    public String getEntityName() {
        // The entity name is also the key passed to fieldValidateDefinitionDmn.validate in addRole
        // and modifyRole.
        return "角色";
    }

    @Autowired
    RoleRepo roleRepo;

    @Autowired
    GenericDao genericDao;

    public GuidCrudRepository<RoleEntity, Integer> getRepository() {
        return roleRepo;
    }

    @Autowired
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;

    /**
     * Only the first element is checked, so [null, 2] falls back to allTypes while [2, null] is
     * returned unchanged; the fallback is the shared static list, which Arrays.asList makes
     * fixed-size.
     */
    private List<Integer> getTypes(List<Integer> roleTypes) {
        if (!CollectionUtils.isEmpty(roleTypes) && roleTypes.get(0) != null) {
            return roleTypes;
        }
        return allTypes;
    }

    @Override
    public String prepare(String realmGuid, List<Integer> roleTypes, String parentGuid, String guid) {
        List<Integer> roleTypeMeta = roleTypes;

        // The default here is types 1 and 2, not allTypes, and an existing role's own type
        // replaces it, so its parents come from its own type.
        if (CollectionUtils.isEmpty(roleTypes)) {
            roleTypeMeta = Arrays.asList(1, 2);
        }
        if (StringUtils.isNotBlank(guid)) {
            RoleEntity role = loadByGuid(guid);
            roleTypeMeta = Arrays.asList(role.getRoleType());
        }
        List<Role> parentRoles = new ArrayList<Role>();
        // The realm text "null" selects public roles; any other value, Java null included, queries
        // roles of that single realm.
        if (NULL.equals(realmGuid)) {
            parentRoles = roleRepo.getPublicRoles(roleTypeMeta);
        } else {
            parentRoles = roleRepo.findByRealmGuidInAndRoleTypeIn(Arrays.asList(realmGuid), roleTypeMeta, defaultSort);
        }

        // a role cannot become the parent of itself or of any of its descendants
        if (guid != null) {
            // Descendants are searched only among the candidate roles, and the role itself is
            // added last so that removeAll drops the whole subtree from the offered parents.
            List<Role> roleOfSelfAndChildren = new ArrayList<>();
            roleOfSelfAndChildren = findRolesByParentGuid(guid, roleOfSelfAndChildren, parentRoles);
            roleOfSelfAndChildren.add(roleRepo.findByGuid(guid));
            parentRoles.removeAll(roleOfSelfAndChildren);
        }
        if (parentGuid != null) {
            // Quoting makes a present parentGuid a JSON string, while a null one is concatenated
            // as the bare JSON literal null.
            parentGuid = "\"" + parentGuid + "\"";
        }
        String result = null;
        if (NULL.equals(realmGuid)) {
            // For the public realm the advertised role types are fixed to type 1 whatever
            // roleTypeMeta holds; both branches emit the same fixed mutexTypes list with codes 0
            // to 3.
            result = "{\"defaults\":{\"parentGuid\":" + parentGuid + "},\"roleTypes\":"
                    + JSON.toJSONString(getRoleTypes(Arrays.asList(1))) + ", \"roles\":"
                    + JSON.toJSONString(parentRoles)
                    + ",\"mutexTypes\":[{\"mutexType\":0,\"label\":\"不互斥\"},{\"mutexType\":1,\"label\":\"配置\"},{\"mutexType\":2,\"label\":\"安全\"},{\"mutexType\":3,\"label\":\"审计\"}]}";
        } else {
            result = "{\"defaults\":{\"parentGuid\":" + parentGuid + "},\"roleTypes\":"
                    + JSON.toJSONString(getRoleTypes(roleTypeMeta)) + ", \"roles\":" + JSON.toJSONString(parentRoles)
                    + ",\"mutexTypes\":[{\"mutexType\":0,\"label\":\"不互斥\"},{\"mutexType\":1,\"label\":\"配置\"},{\"mutexType\":2,\"label\":\"安全\"},{\"mutexType\":3,\"label\":\"审计\"}]}";
        }

        return result;
    }

    // collects all descendants of the given role recursively
    private List<Role> findRolesByParentGuid(String guid, List<Role> roleOfSelfAndChildren, List<Role> allRoles) {
        // Works depth-first and appends in pre-order into the accumulator, which is also the
        // return value; for A parent of B and B parent of C, a call with A's guid yields [B, C]. A
        // cycle of parentGuid links in allRoles would recurse without end.
        List<Role> rolesByParentGuid = new ArrayList<>();

        for (Role role : allRoles) {
            if (guid.equals(role.getParentGuid())) {
                rolesByParentGuid.add(role);
            }
        }
        if (rolesByParentGuid.size() < 1) {
            return roleOfSelfAndChildren;
        } else {
            for (Role childRole : rolesByParentGuid) {
                roleOfSelfAndChildren.add(childRole);
                findRolesByParentGuid(childRole.getGuid(), roleOfSelfAndChildren, allRoles);
            }
        }
        return roleOfSelfAndChildren;
    }

    /**
     * Climbs the parentGuid chain through repository lookups, adding each ancestor as a copied
     * Role, nearest first, and stops at a role whose parentGuid is null or empty.
     */
    private ArrayList<Role> checkAndAddRole(Role role, ArrayList<Role> parentRoles) {

        if (role.getParentGuid() != null && !StringUtils.isEmpty(role.getParentGuid())) {
            String parentGuid = role.getParentGuid();
            Role parentRole = BeanHelper.copyProperties(roleRepo.findByGuid(parentGuid), Role.class);
            parentRoles.add(parentRole);
            checkAndAddRole(parentRole, parentRoles);
        } else {
            return parentRoles;
        }
        return parentRoles;
    }

    JSONArray getRoleTypes(Collection<Integer> roleTypes) {
        // Produces one metadata object per type, in the order the collection yields them.
        JSONArray jsonArray = new JSONArray();
        for (Integer roleType : roleTypes) {
            jsonArray.add(getRoleTypeMeta(roleType));
        }

        return jsonArray;
    }

    JSONObject getRoleTypeMeta(Integer roleType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", roleType);
        // Switching on the Integer unboxes it, so a null type throws NullPointerException; an
        // unknown type gets only its "type" key and no name.
        switch (roleType) {
            case 1:
                jsonObject.put("name", "系统角色");
                break;
            case 2:
                jsonObject.put("name", "岗位角色");
                break;
            case 3:
                jsonObject.put("name", "业务角色");
                break;
            case 4:
                jsonObject.put("name", "职位");
                break;
            default:
                break;
        }
        return jsonObject;
    }

    @Override
    public Role addRole(Role dto) {

        // A role without a type is rejected; the role name fills the {0} placeholder of the
        // message.
        if (dto.getRoleType() == null) {
            throw new BusinessException("不许创建没有类型的角色，角色名为{0}", dto.getRoleName());
        }

        if (dto.getMutexType() == null) {
            // Mutex type 0 is the code prepare labels as not mutually exclusive.
            dto.setMutexType(0);
        }

        this.fieldValidateDefinitionDmn.validate(dto, getEntityName());

        // An entity is saved as it is; any other Role implementation is first copied into a new
        // RoleEntity.
        return super.save(dto instanceof RoleEntity ? (RoleEntity) dto : BeanHelper.copyProperties(dto, RoleEntity.class));
    }

    @Override
    public Role getRole(String guid) {
        return getByGuid(guid);
    }

    @Override
    public void deleteRole(String guid) {
        delete(loadByGuid(guid));
    }

    @Override
    public Role modifyRole(Role dto) {
        RoleEntity entity = loadByGuid(dto.getGuid());
        // StringUtils.equals treats two nulls as equal; only roles of type 2 may move to another
        // realm, and any other type fails here before anything is copied or saved.
        if (!StringUtils.equals(entity.getRealmGuid(), dto.getRealmGuid())) {
            if (!Integer.valueOf(2).equals(dto.getRoleType())) {
                throw new BusinessException("角色[{0}]不能修改域。", dto.getRoleName());
            }
        }
        BeanHelper.copyProperties(dto, entity, "realmGuid", "roleName", "remark", "parentGuid", "mutexType", "sortNo");

        this.fieldValidateDefinitionDmn.validate(entity, getEntityName());

        return save(entity);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List getAvailableRolesByOrg(String orgGuid) {
        return null;
    }

    @Override
    public List<Role> getRolesByName(String roleName, Collection<String> withinRoleGuid, List<Integer> roleTypes) {
        // queryName stays null for a blank name, but only the restricted query uses it; the
        // unrestricted branch passes roleName unchanged.
        String queryName = null;
        if (StringUtil.isNotBlank(roleName)) {
            queryName = roleName;
        }
        // A null restriction means no restriction, while an empty one means nothing is allowed, so
        // an empty list returns without a query.
        if (withinRoleGuid == null) {
            return roleRepo.findByRoleName(roleName, getTypes(roleTypes));
        } else if (withinRoleGuid.size() > 0) {
            return roleRepo.findByRoleName(queryName, withinRoleGuid, getTypes(roleTypes));
        } else {
            return new ArrayList<>();

        }
    }

    @Override
    public List<Role> getRolesOfRoleByGuid(Collection<String> roleGuids, Collection<String> withinRole, List<Integer> roleTypes) {
        // Empty or null roleGuids and an empty withinRole both return an empty list; a null
        // withinRole drops that filter.
        if (!CollectionUtils.isEmpty(roleGuids)) {
            if (withinRole == null) {
                return roleRepo.findByRoleGuid(roleGuids, getTypes(roleTypes), defaultSort);
            } else if (withinRole.size() > 0) {
                return roleRepo.findByRoleGuid(roleGuids, withinRole, getTypes(roleTypes), defaultSort);
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public Page<Role> pageAll(int pageIndex, int pageSize) {
        // pageIndex is 1-based here: pageIndex 1 becomes PageRequest page 0.
        return roleRepo.findAll(new PageRequest(pageIndex - 1, pageSize, defaultSort));
    }

    @SuppressWarnings("unchecked")
    public Page<Role> pageByTypes(Pageable pageable, List<Integer> roleType) {
        return roleRepo.findByRoleTypeIn(roleType, pageable);
    }

    @Override
    public Page<Role> pageByTypes(int pageIndex, int pageSize, List<Integer> roleTypes) {
        return pageByTypes(new PageRequest(pageIndex - 1, pageSize, defaultSort), getTypes(roleTypes));
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List getByName(String roleName) {
        return roleRepo.findByRoleName(roleName, defaultSort);
    }

    @Override
    public List<Role> getByNames(List<String> roleNames) {
        // A null list returns every role, while an empty list returns the immutable empty list
        // without a query.
        if (roleNames == null) {
            return roleRepo.findAll(defaultSort);
        }
        if (CollectionUtils.isEmpty(roleNames)) {
            return Collections.EMPTY_LIST;
        }
        return roleRepo.findByRoleNameIn(roleNames, defaultSort);
    }

    @Override
    public RoleEntity getOneByName(String roleName) {
        return roleRepo.findOneByRoleName(roleName);
    }

    @Override
    public Page<Role> pageSearch(int pageIndex, int pageSize, Integer type,
                                 String condition, Collection<String> realmGuids) {
        // Converts the 1-based page to 0-based and clamps values of 0 or below to 0; a pageSize of
        // 0 or below later selects the unpaged query.
        pageIndex = pageIndex <= 0 ? 0 : pageIndex - 1;
        pageSize = pageSize <= 0 ? 0 : pageSize;
        String[] strArray = StringUtil.split(condition, " ");
        StringBuilder jpql = new StringBuilder("from RoleEntity where 1=1 and (");
        List<Object> args = new ArrayList<>();
        int index = 1;
        if (!ArrayUtil.isEmpty(strArray)) {
            // Each space-separated term binds one parameter that is reused in three LIKE tests,
            // and the groups are joined with OR; "adm ops" gives args ["%adm%", "%ops%"] and
            // groups on ?1 and ?2, leaving index at 3 for the next parameter.
            while (index < strArray.length + 1) {
                args.add("%" + strArray[index - 1].toLowerCase() + "%");
                jpql.append("(concat(id,'') like ?" + index + " or lower(roleName) like ?" + index + " or lower(remark) like ?" + index + ")" + " or ");
                index++;
            }
            // drop the trailing "or " and close the condition group
            jpql.delete(jpql.lastIndexOf("or"), jpql.length()).append(")");
        } else {
            jpql.append("1=1)");
        }
        if (type != null) {
            // The type parameter takes the next free number, so parameter numbers continue from
            // the search terms.
            args.add(type);
            jpql.append(" and roleType = ?" + index);
            index++;
        }
        if (!CollectionUtils.isEmpty(realmGuids)) {
            // The whole realm collection is bound as one parameter for the IN clause.
            args.add(realmGuids);
            jpql.append(" and realmGuid in ?" + index);
        }
        jpql.append(" order by roleName asc ");
        Page<Role> page = null;
        if (pageSize > 0) {
            page = genericDao.query(pageIndex, pageSize, RoleEntity.class, jpql.toString(), args.toArray());
        } else {
            // Without a page size all matches are wrapped in a single PageImpl.
            page = new PageImpl(genericDao.query(RoleEntity.class, jpql.toString(), args.toArray()));
        }
        return page;
    }

    @Override
    public List<Role> getRoleChildPrepare(List<String> roleGuids, List<Integer> roleTypes) {
        // With no guids to exclude, this becomes a plain type query, which getByTypes normalizes.
        if (CollectionUtils.isEmpty(roleGuids)) {
            return getByTypes(roleTypes);
        }
        return roleRepo.findByGuidNotInAndRoleTypeIn(roleGuids, getTypes(roleTypes), defaultSort);
    }

    @Override
    public List<RoleDTO> listByRealmGuids(List<String> realmGuids) {
        if (CollectionUtils.isEmpty(realmGuids)) {
            // With no realms given, roles of every realm are returned, always limited to allTypes.
            return BeanHelper.copyProperties(roleRepo.findByRoleTypeIn(allTypes, defaultSort), RoleDTO.class);
        }
        return BeanHelper.copyProperties(roleRepo.findByRealmGuidInAndRoleTypeIn(realmGuids, allTypes, defaultSort), RoleDTO.class);
    }

    @Override
    public List<Role> listByRealmsAndTypes(List<String> realmGuids, List<Integer> roleTypes, Boolean includePubRole) {
        List<Integer> types = getTypes(roleTypes);
        BeanUtil.removeDuplicate(realmGuids);
        if (CollectionUtils.isEmpty(realmGuids)) {
            return getByTypes(types);
        }
        // Only Boolean.TRUE selects the query variant for includePubRole; null behaves like false.
        if (Boolean.TRUE.equals(includePubRole)) {
          return roleRepo.getRolesByRealmGuidAndRoleType(realmGuids, types, defaultSort);
        }
        return roleRepo.findByRealmGuidInAndRoleTypeIn(realmGuids, types, defaultSort);
    }

    @Override
    public Page<Role> pageByRealmsAndTypes(int pageIndex, int pageSize, List<String> realmGuids, List<Integer> roleTypes) {
        // pageIndex is used here as 0-based, unlike pageAll, pageByTypes(int, int, List) and
        // pageChildren, which subtract one.
        Pageable pageable = new PageRequest(pageIndex, pageSize, defaultSort);

        // A list whose first element is null counts as no realm filter, and the fallback passes
        // roleTypes to the repository without getTypes.
        if (CollectionUtils.isEmpty(realmGuids) || realmGuids.get(0) == null) {
            return pageByTypes(pageable, roleTypes);
        }

        return roleRepo.findByRealmGuidInAndRoleTypeIn(realmGuids, getTypes(roleTypes), pageable);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List getByTypes(List<Integer> roleTypes) {
        return roleRepo.findByRoleTypeIn(getTypes(roleTypes), defaultSort);
    }

    @Override
    public List<RoleDTO> getByParentGuid(String groupGuid) {
        // Children are always limited to allTypes, so type 4 roles never appear.
        return BeanHelper.copyProperties(roleRepo.findByParentGuidAndRoleTypeIn(groupGuid, allTypes, defaultSort), RoleDTO.class);
    }

    @Override
    public Page<RoleDTO> pageChildren(int pageIndex, int pageSize, String parentRoleGuid) {
        // pageIndex is 1-based here, as in pageAll.
        Page<RoleEntity> page = roleRepo.findByParentGuidAndRoleTypeIn(
                parentRoleGuid, allTypes, new PageRequest(pageIndex - 1, pageSize, defaultSort));

        return BeanHelper.convertPage(page, RoleDTO.class);
    }

    @Override
    public int countByRealmGuid(String guid) {
        return roleRepo.countByRealmGuid(guid);
    }


    @Override
    public List<RoleDTO> getChildren(String roleGuid, List<Integer> roleTypes) {
        // A blank guid asks for top-level roles, meaning those whose parentGuid is null.
        if (StringUtils.isBlank(roleGuid)) {
            return BeanHelper.copyProperties(roleRepo.findByParentGuidIsNullAndRoleTypeIn(
                    getTypes(roleTypes), defaultSort), RoleDTO.class);
        } else {
            return BeanHelper.copyProperties(roleRepo.findByParentGuidAndRoleTypeIn(
                    roleGuid, getTypes(roleTypes), defaultSort), RoleDTO.class);
        }
    }

    @Override
    public List<Role> getByRealmGuidAndRoleTypeInAndGuidNotIn(String realmGuid, List<Integer> roleTypes, List<String> roleGuids) {
        // placeholder guid keeps the NOT IN list non-empty
        List<String> roleGuidsList = new ArrayList<>();
        roleGuidsList.add("-1");
        // The caller's guids follow the placeholder; when they are null or empty only the
        // placeholder is excluded.
        if (!CollectionUtils.isEmpty(roleGuids)) {
            roleGuidsList.addAll(roleGuids);
        }
        return this.roleRepo.findByRealmGuidAndRoleTypeInAndGuidNotIn(realmGuid, getTypes(roleTypes), roleGuidsList);
    }

    @Override
    public long countByRoleNamePrefix(String newNamePrefix) {
        // A blank prefix returns 0 without querying.
        if (StringUtils.isNotBlank(newNamePrefix)) {
            return this.roleRepo.countByRoleNamePrefix(newNamePrefix);
        } else {
            return 0;
        }

    }

    @Override
    public Page<Role> getTypesAndRealmGuidAndGuidNotIn(Pageable pageable, String realmGuid, int roleType, List<String> existedRoleGuids) {
        // roleType is a primitive int used as given, so getTypes' defaulting does not apply.
        return roleRepo.findByRoleTypeAndGuidNotInAndRealmGuid(roleType, existedRoleGuids, realmGuid, pageable);
    }

    @Override
    public Page<Role> getTypesAndRealmGuid(Pageable pageable, String realmGuid, int roleType) {
        return roleRepo.findByRoleTypeAndRealmGuid(roleType, realmGuid, pageable);
    }

    @Override
    public List<Role> getByMutexType(List<Integer> mutexTypes) {
        List<Role> roles = new ArrayList<>();
        // Null or empty mutexTypes give a new empty mutable list without a query.
        if (CollectionUtil.isNotEmpty(mutexTypes)) {
            roles.addAll(roleRepo.findByMutexTypeIn(mutexTypes));
        }
        return roles;
    }

    @Override
    public List<Role> getPublicRoles(List<Integer> roleTypes) {
        return roleRepo.getPublicRoles(roleTypes);
    }

}
