/*
 * Exposes HTTP endpoints for maintaining orgs, users, the user-in-org records the code calls
 * stations, org and station roles, and realm membership. Each handler forwards request parameters
 * to injected domain or service beans and wraps the result with BaseController's success
 * overloads. Read endpoints often copy entities into DTOs through BeanHelper or BeanUtil before
 * returning them, and several pass a property list to success along with the data. The push and
 * userSync endpoints dispatch item by item and call other handlers of this class directly, so
 * those handlers' side effects also apply to pushed data, such as org assignment on user add.
 * Handlers under /u/ take the acting user from CurrentAction, or check the body against it, rather
 * than relying on a guid in the request.
 */
package com.melnelor.dasc.account.restapi;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.base.common.result.Result;
import com.melnelor.bdf.framework.core.controller.BaseController;
import com.melnelor.bdf.util.base.CollectionUtil;
import com.melnelor.dasc.account.api.AccountSvc;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.api.OrgRoleDmn;
import com.melnelor.dasc.account.api.OrgUserDmn;
import com.melnelor.dasc.account.api.RealmManagerDmn;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.UserVO;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.util.BeanUtil;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.SimpleUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.Realm;
import com.melnelor.dcc.security.api.authorization.RealmDTO;
import com.melnelor.dcc.security.api.authorization.RoleDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.unboundid.ldap.sdk.LDAPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api(tags = "用户、机构、岗位、角色接口")
@RestController
@Transactional
public class AccountController extends BaseController {

    /**
     * Named after the runtime class through getClass(); it only writes informational messages
     * around prepare, add and lookup calls.
     */
    Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * The collaborators below are field-injected and package-private; realmManagerDmn is used only
     * by getUserRealms, and accountSvc takes the operations that span users, orgs and roles.
     */
    @Autowired
    OrgDmn orgDmn;
    @Autowired
    UserDmn userDmn;
    @Autowired
    OrgUserDmn orgUserDmn;
    @Autowired
    AccountSvc accountSvc;
    @Autowired
    RealmManagerDmn realmManagerDmn;
    @Autowired
    OrgRoleDmn orgRoleDmn;

    /**
     * Returns true only when the whole string is one or more ASCII digits, because String.matches
     * must match the entire input. For example "407" gives true, while "12a", "-5" and "" give
     * false; a null argument throws NullPointerException.
     */
    boolean isNumberic(String num){
        return num.matches("[0-9]+");
    }

    /**
     * 查询岗位服务
     */
    @ApiOperation(value = "查询岗位，可以按照机构查询或者查询所有岗位")
    @RequestMapping(value = "/orgUsers/list", method = RequestMethod.GET)
    public String getStations(@ApiParam(value = "非必须，如果传入该参数代笔查询所有的岗位，如果传入了一个机构的guid那么就查询该机构下面的所有岗位。") @RequestParam(required = false) String orgGuid) {
        logger.info("获取指定机构下的岗位");
        List<OrgUser> orgUsers = null;
        // StringUtils.isBlank treats null, "" and whitespace-only values alike, so any of them
        // lists every station through findAll; otherwise only that org's stations are fetched.
        // Both branches feed the same converter, so the response shape does not depend on the
        // filter.
        if (StringUtils.isBlank(orgGuid)) {
            orgUsers = orgUserDmn.findAll();
        } else {
            orgUsers = orgUserDmn.getByOrgGuid(orgGuid);
        }
        List<OrgUserDTO> dtos = accountSvc.convertOrgUser2DTO(orgUsers);
        return super.success(dtos);
    }

    @ApiOperation(value = "获取指定机构下的用户")
    @RequestMapping(value = "/orgUsers/get", method = RequestMethod.GET)
    public String getOrgUsersByGuid(@ApiParam("岗位的Guid")@RequestParam String guid) {
        // getByGuid's result goes straight into convertOrgUser2DTO, the converter getStations uses
        // with a list; no existence check is made here, so a guid that matches nothing is left to
        // those two calls.
        return  super.success(accountSvc.convertOrgUser2DTO(orgUserDmn.getByGuid(guid)));
    }

    @ApiOperation(value = "提供Station添加的元数据，获取机构所在域的用户", response = Result.class)
    @RequestMapping(value = "/orgUsers/addPrepare", method = RequestMethod.GET)
    public String prepareAddOrgUsers(@ApiParam("机构编码") @RequestParam(name = "orgGuid") String orgGuid,
                                     @ApiParam(value = "页码，从1开始。", required = true) @RequestParam Integer pageIndex,
                                     @ApiParam(value = "页面大小", required = true) @RequestParam Integer pageSize,
                                     @ApiParam(value = "排序字段,数组方式传递", required = false) @RequestParam(required = false) Set<String> sortProperties,
                                     @ApiParam(value = "排序方向,默认不传的话是按ASC方式排序,传递DESC时按照DESC排序", required = false) @RequestParam(required = false) String direction,
                                     @ApiParam(value = "查询内容") @RequestParam(required = false) String searchContent) {
        // pageIndex is forwarded unchanged and stays 1-based as its parameter states, unlike
        // prepareStationRole, which builds a 0-based PageRequest itself. sortProperties and
        // direction are also passed raw, with no default applied in this handler.
        return super.success(accountSvc.pageUsersCanAddToOrg(pageIndex, pageSize, sortProperties, direction, orgGuid, searchContent));
    }

    @ApiOperation(value = "添加新的用户到机构中", response = Result.class)
    @RequestMapping(value = "/orgUsers/add", method = RequestMethod.POST)
    public String addOrgUsers(@ApiParam("orgGuid机构的guid") @RequestParam String orgGuid,
                              @ApiParam("用户Guid的集和，js数组") @RequestBody List<String> userGuids) {
        // The org guid comes from the query string and the user guids from the JSON array body; an
        // empty array is passed on as is.
        accountSvc.addUsersToOrg(orgGuid, userGuids);
        return super.success();
    }

    @ApiOperation("修改用户在机构中的特有属性信息")
    @RequestMapping(value = "/orgUsers/modify", method = RequestMethod.POST)
    public String modifyOrgUser(@ApiParam("要修改的岗位对象序列化字符串，一般是修改岗位的岗位角色。") @RequestBody OrgUserEntity orgUser) {
        // The body binds straight to the JPA entity OrgUserEntity rather than a DTO, and whatever
        // modify returns is wrapped as the response.
        return super.success(orgUserDmn.modify(orgUser));
    }

    @ApiOperation("获取修改用户在机构中的特有信息时所需准备数据（指定域下的所有机构）")
    @RequestMapping(value = "/orgUsers/modifyPrepare", method = RequestMethod.GET)
    public String prepareModifyOrgUser(@ApiParam("域的guid") @RequestParam String realmGuid) {
        // The two-argument success overload gets true here, as it does in orgPrepare,
        // orgRealmsPrepare and both prepareSearchBar handlers.
        return super.success(accountSvc.orgUserModifyPrepare(realmGuid), true);
    }

    @RequestMapping(value = "/orgUsers/up", method = RequestMethod.POST)
    @ApiOperation(value = "上调用户在机构中的排序号")
    public String upOrgUserSort(@ApiParam("岗位的Guid") @RequestParam String guid) {
        // Only the station guid is sent; moving up and moving down are separate endpoints, each a
        // single call whose response carries no data beyond success.
        orgUserDmn.upStationSort(guid);
        return success();
    }

    @RequestMapping(value = "/orgUsers/down", method = RequestMethod.POST)
    @ApiOperation(value = "下调用户在机构中的排序号")
    public String downOrgUserSort(@ApiParam("岗位的Guid") @RequestParam String guid) {
        orgUserDmn.downStationSort(guid);
        return success();
    }

    @ApiOperation("删除机构下的某个用户，可以支持批量删除")
    @RequestMapping(value = "/orgUsers/delete", method = RequestMethod.POST)
    public String deleteOrgUsers(@ApiParam("岗位对应的guid数组。") @RequestBody Collection<String> guids) {
        // All guids go to one service call here, unlike orgHangup or deleteOrg, which loop and
        // handle one guid per call.
        accountSvc.deleteOrgUsers(guids);
        return success();
    }

    @ApiOperation("获取人员在机构中承担的角色")
    @RequestMapping(value = "/orgUsers/listRolesByOrgUser", method = RequestMethod.GET)
    public String listRolesByOrgUser(@ApiParam("机构的Guid") @RequestParam String orgGuid,
                                     @ApiParam("用户的Guid") @RequestParam String userGuid) {
        // A station is addressed here by the pair of org and user guids rather than by its own
        // guid, as the up, down and get endpoints do.
        return success(accountSvc.getStationRolesByOrgUser(orgGuid, userGuid));
    }

    @ApiOperation("为机构用户添加岗位角色")
    @RequestMapping(value = "/orgUsers/addStationRole",method = RequestMethod.POST)
    public String addStationRole(@ApiParam("机构的Guid") @RequestParam String orgGuid,
                                 @ApiParam("用户的Guid") @RequestParam String userGuid,
                                 @ApiParam("角色Guid数组") @RequestBody List<String> roleGuids) {
        // The roles to attach arrive as a JSON array of guids; the org and user are identified by
        // query parameters.
        accountSvc.addStationRole(orgGuid, userGuid, roleGuids);
        return success();
    }

    @ApiOperation("为机构用户删除岗位角色")
    @RequestMapping(value = "/orgUsers/deleteStationRole",method = RequestMethod.POST)
    public String deleteStationRole(@ApiParam("机构的Guid") @RequestParam String orgGuid,
                                                 @ApiParam("用户的Guid") @RequestParam String userGuid,
                                                 @ApiParam("角色Guid数组") @RequestBody List<String> roleGuids) {
        // Mirror of addStationRole with the same three inputs, handed to deleteStationRoles.
        accountSvc.deleteStationRoles(orgGuid, userGuid, roleGuids);
        return success();
    }

    @ApiOperation("查询可以添加到机构用户的岗位角色")
    @RequestMapping(value = "/orgUsers/prepareStationRole", method = RequestMethod.GET)
    public String prepareStationRole(@ApiParam(value = "页码，从1开始。", required = true) @RequestParam Integer pageIndex,
                                     @ApiParam(value = "页面大小", required = true) @RequestParam Integer pageSize,
                                     @ApiParam("域的Guid，用户过滤当前域和公共域的角色") @RequestParam String realmGuid,
                                     @ApiParam("机构的Guid") @RequestParam String orgGuid,
                                     @ApiParam("用户的Guid") @RequestParam String userGuid) {
        // Spring Data's PageRequest is 0-based, so the 1-based pageIndex is decremented first. For
        // example pageIndex=1 becomes page 0, and pageIndex=3 with pageSize=20 asks for rows 40 to
        // 59. pageIndex=0 would become -1, which PageRequest rejects with
        // IllegalArgumentException, as it does a pageSize below 1.
        Pageable pageable = new PageRequest(pageIndex -= 1, pageSize);
        return success(accountSvc.prepareStationRole(pageable, realmGuid, orgGuid, userGuid));
    }

    @ApiOperation(value = "根据机构查询所属人员")
    @RequestMapping(value = "/orgUsers/listUsers", method = RequestMethod.GET)
    public String getUserByOrgGuid(@ApiParam("机构标识") @RequestParam String orgGuid,
                                   @ApiParam("查询深度，0代表所有级别。eg.level=1代表查询当前部门下的用户信息。level=2代表查询当前部门和其子部门下的用户信息") @RequestParam int level,
                                   @ApiParam("eg. 指定返回guid和loginName可以传入retrieveProoperties=guid,loginName") @RequestParam(required = false) List<String> retrieveProoperties) {
        // The users from getUserByOrg are converted to UserDTO with convertList, passing true and
        // an array naming loginPwd and signPwd; the converted list and retrieveProoperties then go
        // to success. level is a required primitive int, so a request without it fails binding
        // instead of getting a default.
        return success(BeanHelper.convertList(accountSvc.getUserByOrg(orgGuid, level), UserDTO.class, true, new String[]{"loginPwd", "signPwd"}), retrieveProoperties);
    }

    @ApiOperation(value = "获取用户所在的机构,直接机构")
    @RequestMapping(value = "/orgUsers/listOrgs", method = RequestMethod.GET)
    public String getOrgsByUserGuid(@ApiParam("用户的Guid") @RequestParam(name = "userGuid") String userGuid){
        // The user guid is handed unchanged to getOrgsByUserGuidContainOrgRelationship, and its
        // result is returned without a DTO copy.
        return success(accountSvc.getOrgsByUserGuidContainOrgRelationship(userGuid));
    }

    @ApiOperation(value = "Org的Prepare，提供Org相关的元数据。")
    @RequestMapping(value = "/orgs/prepare", method = RequestMethod.GET)
    public String orgPrepare(@ApiParam("非必须，如果为空代表获取所有的机构元数据，如果传入了一个OrgId，代表获取非对应的机构下面的其余Org") @RequestParam(required = false) String orgId) {
        logger.info("准备维护数据");
        // orgId may be omitted and then reaches prepare as null.
        return super.success(orgDmn.prepare(orgId), true);
    }


    @ApiOperation(value = "推送机构接口")
    @RequestMapping(value = "/orgs/push",method = RequestMethod.POST)
    public String orgPush(@ApiParam("接收机构的对象") @RequestBody List<OrgDTO> orgs){
        // Each pushed org is dispatched by its state: 1 updates it when orgDmn.exists finds it and
        // adds it otherwise, 2 hangs it up, 3 deletes it, and any other state is skipped like a
        // null entry. For example a list of a new org with state 1, a null, and an org g with
        // state 3 adds the first, skips the null and deletes g. The direct calls discard their
        // responses and share this transaction, so a failure on a later org also undoes the
        // earlier ones.
        if(CollectionUtil.isNotEmpty(orgs)){
            for(OrgDTO org : orgs){
                if(org == null){
                    continue;
                }
                if(org.getState() == 1){
                    if(orgDmn.exists(org)){
                        updateOrg(org);
                    }else{
                        addOrg(org);
                    }
                }else if(org.getState() == 2){
                    orgHangup(Arrays.asList(org.getGuid()));
                }else if(org.getState() == 3){
                    deleteOrg(Arrays.asList(org.getGuid()));
                }
            }
        }
        return success();
    }


    @ApiOperation(value = "机构挂起")
    @RequestMapping(value = "/orgs/hangup", method = RequestMethod.POST)
    public String orgHangup(@ApiParam("被挂起机构的Guid") @RequestBody List<String> guids) {
        // Guids are processed one at a time in list order; an empty array changes nothing and
        // still returns success.
        for (String guid : guids) {
            orgDmn.hangupOrg(guid);
        }
        return success();
    }

    @ApiOperation(value = "机构恢复")
    @RequestMapping(value = "/orgs/recover", method = RequestMethod.POST)
    public String orgRecover(@ApiParam("被挂起机构的Guid") @RequestBody List<String> guids) {
        for (String guid : guids) {
            // Same per-guid loop as orgHangup, calling orgRecover for each.
            orgDmn.orgRecover(guid);
        }
        return success();
    }

    @ApiOperation(value = "添加新的机构")
    @RequestMapping(value = "/orgs/add", method = RequestMethod.POST)
    public String addOrg(@ApiParam("新增的Org对象序列化字符串") @RequestBody OrgDTO org) {
        logger.info("添加Org[org={}]", org);
        // The DTO is logged through its toString before the add; addOrg's result is returned here,
        // while orgPush ignores it when calling this method.
        return super.success(orgDmn.addOrg(org));
    }

    @ApiOperation(value = "更新机构信息")
    @RequestMapping(value = "/orgs/modify", method = RequestMethod.POST)
    public String updateOrg(@ApiParam("要修改Org对象序列化字符串") @RequestBody OrgDTO org) {
        // updateOrg's result is returned as is; orgPush reaches this method when orgDmn.exists
        // reports the pushed org as present.
        return super.success(orgDmn.updateOrg(org));
    }

    /**
     * 撤销Org
     */
    @ApiOperation("撤销Org")
    @RequestMapping(value = "/orgs/delete", method = RequestMethod.POST)
    public String deleteOrg(@ApiParam("org的id或者Guid，除Dap使用dubbo之外，其餘的都使用guid方式调用") @RequestBody List<String> guids) {
        logger.info("撤销Org[org={}]", guids);
        // Each guid is passed to deleteOrg separately, so orgPush's single-guid list and a client
        // batch go through the same loop.
        for (String guid : guids) {
            orgDmn.deleteOrg(guid);
        }
        return success();
    }

    @ApiOperation("上调机构的排序号")
    @PostMapping("/orgs/changeSortUp")
    public String changeOrgSortUp(@ApiParam("被上调机构的Guid") @RequestParam String orgGuid) {
        // Only the org guid is sent; changeOrgSortDown below is the matching downward move.
        accountSvc.changeOrgSortUp(orgGuid);
        return success();
    }

    @ApiOperation("下调机构的排序号")
    @PostMapping("/orgs/changeSortDown")
    public String changeOrgSortDown(@ApiParam("被下调机构的Guid") @RequestParam String orgGuid) {
        accountSvc.changeOrgSortDown(orgGuid);
        return success();
    }

    @RequestMapping(value = "/realmOrgs/addOrgOfRealm", method = RequestMethod.POST)
    @ApiOperation(value = "添加Org到域中", response = RealmDTO.class)
    public String addOrgOfRealm(@ApiParam("域的guid") @RequestParam String realmGuid, @ApiParam("机构DTO") @RequestBody OrgDTO org) {
        // The realm guid comes from the query string and the org from the body; addOrgsOfRealm's
        // result is returned as is.
        return success(orgDmn.addOrgsOfRealm(realmGuid, org));
    }

    @RequestMapping(value = "/realmOrgs/listOrgs", method = RequestMethod.GET)
    @ApiOperation(value = "通过域查询所有的Org", response = OrgDTO.class)
    public String getOrgsOfRealm(@ApiParam("域的guid") @RequestParam String realmGuid, @ApiParam("机构类型，默认为0即查询全部机构") @RequestParam(required = false) Integer orgType, @ApiParam("机构的状态")@RequestParam(required = false) Integer orgState) {
        // A missing orgType becomes 0, which the parameter describes as all types, before either
        // lookup runs. orgState chooses the getOrgsOfRealm overload: null uses the five-argument
        // one with no state argument, any other value is passed as the sixth argument. Both
        // results are copied to OrgDTO.
        orgType = orgType == null ? 0 : orgType;
        Object obj = null;
        if(orgState == null){
            obj = BeanHelper.copyProperties(orgDmn.getOrgsOfRealm(realmGuid, null, 0, orgType, true), OrgDTO.class);
        }else {
            obj = BeanHelper.copyProperties(orgDmn.getOrgsOfRealm(realmGuid, null, 0, orgType, true, orgState), OrgDTO.class);
        }
        return success(obj);
    }

    @RequestMapping(value = "/realmOrgs/listOrgChildren", method = RequestMethod.GET)
    @ApiOperation(value = "通过Parent查询域相关的下级机构。这里面没有传入域的Guid，因为我们可以在后端获取机构对于的域", response = RealmDTO.class)
    public String listOrgChildren(@ApiParam("父级机构Guid") @RequestParam String parentGuid,
                                  @ApiParam("查询级别，默认为全部0") @RequestParam(required = false) Integer childLevel,
                                  @ApiParam("查询Org的类型，默认为全部类型") @RequestParam(required = false) Integer orgType,
                                  @ApiParam("是否包含本身，默认不包含") @RequestParam(required = false) Boolean containSelf) {
        // Unlike getOrgsOfRealm, nothing is defaulted here: childLevel, orgType and containSelf
        // reach getOrgChildrenOfRealms as null when omitted, and the realm is not taken from the
        // request.
        return success(BeanHelper.copyProperties(orgDmn.getOrgChildrenOfRealms(parentGuid, childLevel, orgType, containSelf), OrgDTO.class));
    }

    @ApiOperation(value = "Org的Prepare，提供Org相关的元数据。")
    @RequestMapping(value = "/realmOrgs/prepareOrg", method = RequestMethod.GET)
    public String orgRealmsPrepare(@ApiParam(value = "非必须，如果为空代表获取所有的机构元数据，如果传入了一个OrgGuid，代表获取非对应的机构下面的其余Org") @RequestParam(required = false) String orgGuid, @ApiParam("域的Guid") @RequestParam String realmGuid, @ApiParam("要添加的单位类型") @RequestParam(required = false) Integer orgType, @ApiParam("要添加的父机构") @RequestParam(required = false) String parentGuid) {
        logger.info("准备维护数据");
        // orgGuid, orgType and parentGuid are optional and go through as null when absent;
        // realmGuid is required.
        return super.success(orgDmn.prepareByRealms(realmGuid, orgGuid, orgType, parentGuid), true);
    }


    @ApiOperation(value = "获取Org")
    @RequestMapping(value = "/orgs/get", method = RequestMethod.GET)
    public String getOrg(@ApiParam("org的Guid") @RequestParam String guid) {
        logger.info("获取部门信息[guids={}]", guid);
        // The entity from getOrgByGuid is copied to OrgDTO before it is returned.
        return success(BeanHelper.copyProperties(orgDmn.getOrgByGuid(guid), OrgDTO.class));
    }

    @ApiOperation(value = "获取所有部门")
    @RequestMapping(value = "/orgs/list", method = RequestMethod.GET)
    public String listAllOrg(@ApiParam("数组类型，指定返回的属性，如果为null则不过滤；如果传递空集合则不返回数据；其余情况，不管是哪一级别的属性想要返回则必须要在这个集合中声明。eg. 指定返回guid和orgName可以传入retrieveProoperties=guid,orgName") @RequestParam(required = false) List<String> retrieveProoperties) {
        // getAllOrg's result goes to success without a DTO copy, together with the property list;
        // getRootOrgs below does the same.
        return success(orgDmn.getAllOrg(), retrieveProoperties);
    }

    @ApiOperation(value = "获取所有一级机构")
    @RequestMapping(value = "/orgs/getRoot", method = RequestMethod.GET)
    public String getRootOrgs(@ApiParam("数组类型，指定返回的属性，如果为null则不过滤；如果传递空集合则不返回数据；其余情况，不管是哪一级别的属性想要返回则必须要在这个集合中声明。eg. 指定返回guid和orgName可以传入retrieveProoperties=guid,orgName") @RequestParam(required = false) List<String> retrieveProoperties) {
        return success(orgDmn.getRootOrgs(), retrieveProoperties);
    }

    @ApiOperation("查询当前机构下的岗位角色")
    @RequestMapping(value = "/orgs/listStationRoles", method = RequestMethod.GET)
    public String getRolesByOrg(@ApiParam("机构的唯一标识")@RequestParam String orgGuid) {
        // The roles from getRolesByOrg are copied to RoleDTO before returning.
        return  success(BeanHelper.copyProperties(accountSvc.getRolesByOrg(orgGuid), RoleDTO.class));
    }

    @ApiOperation("查询可以被添加到当前机构的角色")
    @RequestMapping(value = "/orgs/prepareRoles", method = RequestMethod.GET)
    public String prepareRolesCanAddToOrg(@ApiParam("页码") @RequestParam Integer pageIndex, @ApiParam("页面大小") @RequestParam Integer pageSize, @ApiParam("搜索内容") @RequestParam(required = false) String searchContent, @ApiParam("机构的唯一标识") @RequestParam String orgGuid) {
        // BeanUtil.convertPage maps the page from prepareRolesCanAddToOrg to RoleDTO; pageIndex is
        // forwarded as received, with no 1-to-0 conversion here.
        return success(BeanUtil.convertPage(accountSvc.prepareRolesCanAddToOrg(pageIndex, pageSize, searchContent, orgGuid), RoleDTO.class));
    }

    @ApiOperation("查询可以被添加到当前机构的角色")
    @RequestMapping(value = "/orgs/addStationRoles",method = RequestMethod.POST)
    public String addStationRolesToOrg(@ApiParam("机构的唯一标识") @RequestParam String orgGuid, @ApiParam("被设置到机构的岗位角色集合") @RequestBody List<String> roleGuids) {
        // The role guids in the body are attached to the org in one service call.
        accountSvc.addStationRolesToOrg(orgGuid, roleGuids);
        return success();
    }


    @ApiOperation("查询可以被添加到当前机构的角色")
    @RequestMapping(value = "/orgs/deleteStationRoles",method = RequestMethod.POST)
    public String deleteStationRolesFromOrg(@ApiParam("机构的唯一标识") @RequestParam String orgGuid, @ApiParam("被设置到机构的岗位角色集合") @RequestBody List<String> roleGuids) {
        // Counterpart of addStationRolesToOrg, with the same org guid and role guid array.
        accountSvc.deleteStationRolesFromOrg(orgGuid, roleGuids);
        return success();
    }

    @ApiOperation("上调角色再某个机构中的排序")
    @RequestMapping(value = "/orgs/changeStationRoleSortUp",method = RequestMethod.POST)
    public String chanegOrgRoleSortNoUp(@ApiParam("机构对象的Guid") @RequestParam String orgGuid, @ApiParam("角色对象的Guid") @RequestParam String roleGuid) {
        // An org role entry is identified by the pair of org and role guids; the paired downward
        // move is chanegOrgRoleSortNoDown.
        accountSvc.chanegOrgRoleSortNoUp(orgGuid, roleGuid);
        return success();
    }

    @ApiOperation("上调角色再某个机构中的排序")
    @RequestMapping(value = "/orgs/chanegOrgRoleSortNoDown", method = RequestMethod.POST)
    public String chanegOrgRoleSortNoDown(@ApiParam("机构对象的Guid") @RequestParam String orgGuid, @ApiParam("角色对象的Guid") @RequestParam String roleGuid) {
        accountSvc.chanegOrgRoleSortNoDown(orgGuid, roleGuid);
        return success();
    }

    /**
     * 获取人员的岗位单位
     */
    @ApiOperation(value = "获取用户的组织单位")
    @RequestMapping(value = "/orgs/unit/{userId}", method = RequestMethod.GET)
    public String getUserUnit(@ApiParam(value = "userId是用户的Guid") @PathVariable String userId) {
        // userId is taken from the URL path, so a request to /orgs/unit/abc passes "abc" to
        // getUserUnit.
        return success(accountSvc.getUserUnit(userId));
    }

    @ApiOperation(value = "通过parentGuid获取它的下级,可递归获取，不按域查询")

    @RequestMapping(value = "/orgs/listChildren", method = RequestMethod.GET)
    public String getOrgsOfOrg(@ApiParam(value = "org的Guid,其餘的都使用guid方式调用，非必须，如果没有传入该参数代表获取根目录下的children。") @RequestParam(required = false) String orgGuid,
                               @ApiParam("childrenLevel=1只查询下一级 ，childrenLevel=2 查询下2级,childrenLevel=0查询所有下级") @RequestParam int childrenLevel,
                               @ApiParam("是否包含自己") @RequestParam boolean containSelf,
                               @ApiParam(value = "eg. 指定返回guid和orgName可以传入retrieveProoperties=guid,orgName") @RequestParam(required = false) List<String> retrieveProoperties) {
        // orgGuid may be omitted and is then passed as null; the third argument is fixed at 0, and
        // the OrgDTO list goes to success with the property list.
        return success(BeanHelper.copyProperties(orgDmn.getChildren(orgGuid, childrenLevel, 0, containSelf), OrgDTO.class), retrieveProoperties);
    }


    @ApiOperation(value = "用户元数据准备")
    @RequestMapping(value = "/users/prepare", method = RequestMethod.GET)
    public String userPrepare() {
        logger.info("准备用户维护数据");
        // prepare takes no arguments, so the same metadata is returned for every caller.
        return super.success(userDmn.prepare());
    }

    @RequestMapping(value = "/userSync", method = RequestMethod.GET)
    public String userSyncGet() {

        // The /userSync handlers carry no Swagger annotations; this GET returns findAll's users as
        // they come, with no DTO copy.
        return success(userDmn.findAll());
    }

    @RequestMapping(value = "/userSync", method = RequestMethod.POST)
    public String userSyncAdd(@RequestBody Map<String, String> map) {
        // BeanUtil.Map2Entity builds a UserVO from the flat string map, and addUser then runs as a
        // direct call, so its org assignment applies too. The value wrapped by success is the
        // response string that addUser already produced.
        UserVO user = BeanUtil.Map2Entity(map, UserVO.class);
        return success(addUser(user));
    }

    @RequestMapping(value = "/userSync", method = RequestMethod.PUT)
    public String userSyncModify(@RequestBody Map<String, String> map) {
        // Same map conversion as the POST handler; updateUser's own response is dropped and a
        // plain success is returned.
        UserVO user = BeanUtil.Map2Entity(map, UserVO.class);
        updateUser(user);
        return success();
    }

    @RequestMapping(value = "/userSync/{identity}", method = RequestMethod.DELETE)
    public String userSyncDelete(@PathVariable String identity) {
        // The path identity becomes a one-element list for userDimission, whose response is
        // returned unchanged.
        return userDimission(Arrays.asList(identity));
    }

    @RequestMapping(value = "/users/push", method = RequestMethod.POST)
    @ApiOperation(value = "接收推送过来的用户数据")
    public String pushUserData(@ApiParam("用户的添加对象序列化字符串") @RequestBody List<UserVO> vos) {
        // Mirrors orgPush for users: state 1 updates when userDmn.exists finds the user and adds
        // otherwise, 2 hangs up, 3 runs the leave handling of userDimission, and other states and
        // null entries are skipped. Because updateUser and addUser are called directly, a pushed
        // user with an orgGuid also has its org membership set as those handlers do.
        if (CollectionUtil.isNotEmpty(vos)) {
            for (UserVO vo : vos) {
                if (vo == null) {
                    continue;
                }
                if (vo.getState() == 1) {
                    if (userDmn.exists(vo)) {
                        updateUser(vo);
                    } else {
                        addUser(vo);
                    }
                } else if (vo.getState() == 2) {
                    userHangup(Arrays.asList(vo.getGuid()));
                } else if (vo.getState() == 3) {
                    userDimission(Arrays.asList(vo.getGuid()));
                }
            }
        }
        return success();
    }

    @ApiOperation(value = "用户添加")
    @RequestMapping(value = "/users/add", method = RequestMethod.POST)
    public String addUser(@ApiParam("用户的添加对象序列化字符串") @RequestBody UserVO vo) {
        // The user is created first so that its guid exists before any linking. Only a non-blank
        // orgGuid then adds it to that org as a one-element guid list; a blank orgGuid leaves the
        // new user without an org here.
        User user = accountSvc.addUser(vo);

        if (vo != null) {
            if (StringUtils.isNotBlank(vo.getOrgGuid())) {
                accountSvc.addUsersToOrg(vo.getOrgGuid(), Arrays.asList(user.getGuid()));
            }
        }
        return success(user);
    }

    @ApiOperation(value = "用户修改", response = Result.class)
    @RequestMapping(value = "/users/modify", method = RequestMethod.POST)
    public String updateUser(@ApiParam("用户的修改对象序列化字符串") @RequestBody UserVO user) {
        if (user != null) {
            // With a non-blank orgGuid the memberships are reset before the profile change:
            // deleteUserFromOrgs runs first and addUsersToOrg second, so the new link comes after
            // the removal. A blank orgGuid skips both calls and only modifyUser runs.
            if (StringUtils.isNotBlank(user.getOrgGuid())) {
                accountSvc.deleteUserFromOrgs(user.getGuid());
                accountSvc.addUsersToOrg(user.getOrgGuid(), Arrays.asList(user.getGuid()));
            }
        }
        return success(accountSvc.modifyUser(user));
    }


    @ApiOperation(value = "用户删除，离职处理", response = Result.class)
    @RequestMapping(value = "/users/delete", method = RequestMethod.POST)
    public String userDimission(@ApiParam("用户的guid") @RequestBody List<String> userGuids) {
        for (String userGuid : userGuids) {
           // leaveUser runs once per guid in list order; the UserDTO copy of its result is not
           // returned, so the response carries no user data.
           BeanHelper.copyProperties(accountSvc.leaveUser(userGuid), UserDTO.class);
        }
        return success();
    }

    @RequestMapping(value = "/users/hangup", method = RequestMethod.POST)
    @ApiOperation(value = "用户挂起")
    public String userHangup(@ApiParam("用户的guid") @RequestBody List<String> userGuids) {
        for (String userGuid : userGuids) {
            // Hangup goes straight to userDmn, while recovery below goes through
            // accountSvc.userRecover.
            userDmn.hangup(userGuid);
        }
        return success();
    }

    @ApiOperation(value = "离职用户恢复", response = Result.class)
    @RequestMapping(value = "/users/recover", method = RequestMethod.POST)
    public String userRecover(@ApiParam("用户的guid") @RequestBody List<String> userGuids) {
        for (String userGuid : userGuids) {
            accountSvc.userRecover(userGuid);
        }
        return success();
    }

    @ApiOperation(value = "查询用户信息")
    @RequestMapping(value = "/users/get", method = RequestMethod.GET)
    public String getUserInfo(@ApiParam("用户的Id或者guid") @RequestParam String guid) {
        // getByGuid's result is returned as is, without a DTO copy.
        return success(userDmn.getByGuid(guid));
    }

    @ApiOperation(value = "获取用户详细信息")
    @RequestMapping(value = "/users/getDetail", method = RequestMethod.GET)
    public String getUserDetail(@ApiParam("用户guid") @RequestParam String guid, @ApiParam("eg. 指定返回guid和userName可以传入retrieveProoperties=guid,userName") @RequestParam(required = false) List<String> retrieveProoperties) {
        // getUserDetail's result goes to success with the optional property list.
        return success(accountSvc.getUserDetail(guid), retrieveProoperties);
    }

    @ApiOperation(value = "获取用户列表")
    @RequestMapping(value = "/users/list", method = RequestMethod.GET)
    public String getAllUsers(@ApiParam("数组类型，指定返回的属性，如果为null则不过滤；如果传递空集合则不返回数据；其余情况，不管是哪一级别的属性想要返回则必须要在这个集合中声明。eg. 想要过滤") @RequestParam(required = false) List<String> retrieveProoperties) {
        return success(userDmn.getAllUsers(), retrieveProoperties);
    }

    @ApiOperation(value = "修改密码准备对象")
    @RequestMapping(value = "/users/preparePwd", method = RequestMethod.GET)
    public String changePwdPrepare(@ApiParam("用户的Guid") @RequestParam String userGuid) {
        // Builds a fresh PwdChangeDTO holding only the given guid; no stored user is looked up or
        // checked.
        PwdChangeDTO pwd = new PwdChangeDTO();
        pwd.setUserGuid(userGuid);
        return success(pwd);
    }

    @ApiOperation(value = "管理员修改密码")
    @RequestMapping(value = "/users/changePwd", method = RequestMethod.POST)
    public String changePwdByAdmin(@RequestBody PwdChangeDTO pwdChangeDTO) {
        // Passes true to changePwd; the /u/changePwd handler makes the same call with false.
        accountSvc.changePwd(pwdChangeDTO, true);
        return success();
    }

    @ApiOperation(value = "分页搜索用户")
    @RequestMapping(value = "/users/searchByState", method = {RequestMethod.GET, RequestMethod.POST})
    public String searchUser(@ApiParam("用户状态") @RequestParam(required = false) Integer state,
                                               @ApiParam("页码，从1开始") @RequestParam int pageIndex,
                                               @ApiParam("该页的数据条数") @RequestParam int pageSize,
                                               @ApiParam("搜索条件，每个条件以空格分开。") @RequestParam(required = false) String condition,
                                               @ApiParam("被查询的域，必须指定否则没法搜索") @RequestParam String realmGuid) {
        // realmGuid is wrapped in a one-element list and the last argument is null; both GET and
        // POST are accepted, and the page is converted to SimpleUserDTO.
        return success(BeanHelper.convertPage(userDmn.searchUser(pageIndex, pageSize, state, condition, Arrays.asList(realmGuid), null), SimpleUserDTO.class));
    }

    @ApiOperation(value = "管理员解锁用户")
    @RequestMapping(value = "/users/unlock", method = RequestMethod.POST)
    public String unlockUser(@RequestParam String userGuid) {
        // The guid comes as a plain request parameter and goes to unlockUser unchanged.
        userDmn.unlockUser(userGuid);
        return success();
    }


    @RequestMapping(value = "/users/transferOut", method = RequestMethod.POST)
    @ApiOperation(value = "人事调离，把人从域中删除，同时删除所有与被调离人员相关的orgUser信息    ·")
    public String leaveUserFromRealm(@ApiParam("被调离人员的guid") @RequestParam String userGuid) {
        // Removal from the realm comes first and org memberships are dropped after it, both in
        // this request's single transaction, so if either call throws an unchecked exception
        // neither change is kept.
        userDmn.leaveUserFromRealm(userGuid);
        accountSvc.deleteUserFromOrgs(userGuid);
        return success();
    }


    @RequestMapping(value = "/users/transferIn", method = RequestMethod.POST)
    @ApiOperation(value = "人事调入")
    public String addUserToRealm(@ApiParam("被调入人员的guid") @RequestParam String userGuid, @ApiParam("新的域Guid") @RequestParam String realmGuid, @ApiParam("新域下面的某个机构，可选") @RequestBody(required = false) List<String> orgGuids) {
        // The body is optional, so orgGuids reaches addUserToRealm as null when no array is sent.
        accountSvc.addUserToRealm(userGuid, realmGuid, orgGuids);
        return success();
    }

    @RequestMapping(value = "/users/listUsersWithoutRealm")
    @ApiOperation(value = "分页查询游离状态的用户")
    public String pageUsersWithoutRealm(@ApiParam("页码，从1开始") @RequestParam Integer pageIndex,
                                        @ApiParam("该页的数据条数") @RequestParam Integer pageSize,
                                        @ApiParam("搜索条件，每个条件以空格分开。") @RequestParam(required = false) String condition) {
        // No HTTP method is set on this mapping, so any method reaches it. The third argument is
        // fixed at 2, and the page is converted to SimpleUserDTO.
        return success(BeanHelper.convertPage(userDmn.pageUsersWithoutRealm(pageIndex, pageSize, 2, condition), SimpleUserDTO.class));
    }

    @RequestMapping(value = "/users/prepareSearchBar", method = RequestMethod.GET)
    public String prepareUserSearchBar() {
        return success(userDmn.prepareSearchBar(), true);
    }

    @RequestMapping(value = "/users/getUsersWithoutSendingAuthCode", method = RequestMethod.GET)
    @ApiOperation(value = "获取登陆时不发送验证码的人")
    public String getUsersWithSendingAuthCode() {
        // The handler name says With while the path and the service call say Without; the service
        // result is returned as is.
        return success(accountSvc.getUsersWhitOutSendingAuthCode());
    }

    @RequestMapping(value = "/users/prepareWithOutSendingAuthCode", method = RequestMethod.GET)
    @ApiOperation(value = "获取可以被设置登陆不发送验证码的人")
    public String prepareUsersWithOutSendingAuthCode(@ApiParam("页码") @RequestParam Integer pageIndex, @ApiParam("页面大小") @RequestParam Integer pageSize, @ApiParam("搜索内容") @RequestParam(required = false) String searchContent, @ApiParam("域的Guid") @RequestParam String realmGuid)  {
        // pageIndex is forwarded as received, with realmGuid required and searchContent optional.
        return success(accountSvc.prepareUsersWithOutSendingAuthCode(pageIndex, pageSize, searchContent, realmGuid));
    }

    @ApiOperation(value = "设置用户登陆不发送验证码")
    @RequestMapping(value = "/users/disableAuthCode", method = RequestMethod.POST)
    public String disableAuthCode(@ApiParam("用户Guid") @RequestBody List<String> userGuids) {
        // The guids arrive as a JSON array and go to disableAuthCode in one call; enableAuthCode
        // below takes the same input.
        accountSvc.disableAuthCode(userGuids);
        return success();
    }

    @ApiOperation(value = "设置用户登陆需要送验证码")
    @RequestMapping(value = "/users/enableAuthCode", method = RequestMethod.POST)
    public String enableAuthCode(@ApiParam("用户Guid") @RequestBody List<String> userGuids) {
        accountSvc.enableAuthCode(userGuids);
        return success();
    }

    @ApiOperation(value = "普通用户修改密码")
    @RequestMapping(value = "/u/changePwd", method = RequestMethod.POST)
    public String changePwd(@ApiIgnore CurrentAction currentAction, @ApiParam("密码修改传输对象") @RequestBody PwdChangeDTO pwdChangeDTO) {
        // The user is found from the logged-in login name, and its guid overwrites any userGuid in
        // the body, so this endpoint only changes the caller's own password. It passes false to
        // changePwd where changePwdByAdmin passes true.
        User user = userDmn.getUserByLoginName(currentAction.getCurrentUserLoginName());
        pwdChangeDTO.setUserGuid(user.getGuid());
        accountSvc.changePwd(pwdChangeDTO, false);
        return success();
    }

    @ApiOperation(value = "用户修改个人信息", response = Result.class)
    @RequestMapping(value = "/u/modify", method = RequestMethod.POST)
    public String updateUserBySelf(@ApiIgnore CurrentAction currentAction, @ApiParam("用户的修改对象序列化字符串") @RequestBody UserEntity user) {
        // StringUtils.equals is null-safe: two nulls count as equal, one null as different. A body
        // naming another login name is refused with BusinessException before modifyUser runs, so
        // nothing is written.
        if (!StringUtils.equals(currentAction.getCurrentUserLoginName(), user.getLoginName())) {
            throw new BusinessException("所修改的用户并不是登录用户本身。");
        }
        return success(accountSvc.modifyUser(user));
    }

    @ApiOperation(value = "查询当前用户简要信息")
    @RequestMapping(value = "/u/simpleInfo", method = RequestMethod.GET)
    public String getCurrentUserWithNotification(@ApiIgnore CurrentAction currentAction)  {
        // The whole CurrentAction, not just the login name, is handed to the service.
        return success(accountSvc.getCurrentUserWithNotification(currentAction));
    }

    @ApiOperation(value = "获取用户简介信息，包含用户名，登录名，状态，是否被锁定，是否在编，工号等信息，guid")
    @RequestMapping(value = "/users/getUserByLoginName", method = RequestMethod.GET)
    public String getUserSimpleInfo(@ApiParam("用户登录名") @RequestParam String loginName) {
        // Looked up by login name from the query string, unlike the /u/ endpoints, which use the
        // logged-in user.
        return success(userDmn.getSimpleInfo(loginName));
    }

    @ApiOperation(value = "查询当前用户信息")
    @RequestMapping(value = "/u/info", method = RequestMethod.GET)
    public String getCurrentUserInfo(@ApiIgnore CurrentAction currentAction) {
        logger.info("获取当前用户信息[userloginName = {}]", currentAction.getCurrentUserLoginName());
        return success(userDmn.getUserByLoginName(currentAction.getCurrentUserLoginName()));
    }

    @ApiOperation(value = "查询当前用户可管理的域")
    @RequestMapping(value = "/u/realms", method = RequestMethod.GET)
    public String getUserRealms(@ApiIgnore CurrentAction currentAction, @ApiParam(value = "检测是否返回公共角色") @RequestParam(required = false) String checkPublicRoles) {
        Boolean flag = false;
        List<Realm> realms = new ArrayList<>();
        String loginName = currentAction.getCurrentUserLoginName();
        // Any non-empty checkPublicRoles value turns the check on, whatever its text: "false" and
        // " " both do, and only a missing or empty parameter skips it. A true result selects the
        // realm list that includes public roles, otherwise the plain list is used; the initial
        // empty ArrayList is replaced in both cases.
        if (StringUtils.isNotEmpty(checkPublicRoles)) {
            flag = accountSvc.checkUesrPublicRoleAuthority(loginName);
        }
        if (!flag) {
            realms = realmManagerDmn.getRealmsOfUserByLoginName(loginName);
        } else {
            realms = realmManagerDmn.getRealmsOfUserByLoginNameContainPublicRoles(loginName);
        }
        return success(realms);
    }


    @ApiOperation(value = "通过用户的Loginame获取用户。", response = Result.class)
    @RequestMapping(value = "/u/getByLoginName", method = RequestMethod.GET)
    public String getUserByLoginName(@ApiParam("用户的登陆名") @RequestParam String loginName) {
        return success(userDmn.getUserByLoginName(loginName));
    }

    @ApiOperation(value = "获取用户列表")
    @RequestMapping(value = "/realmUsers/addUser", method = RequestMethod.POST)
    public String addUserOfRealms(@ApiParam("域标识") @RequestParam String realmGuid, @ApiParam("USER对象") @RequestBody UserDTO user) throws LDAPException {
        // The realm guid from the query string overwrites any realmGuid in the body before the
        // add.
        user.setRealmGuid(realmGuid);
        return success(accountSvc.addUser(user));
    }

    @ApiOperation(value = "1、查找到Org里面的所有记录，收集字段（guids，Orgname as\n" +
            "name，loginname，parentid，datatype，sortid）\n" +
            "id字段设成0_id,parentId设置为0_parentId，datatype=org，loginname设置为空\n" +
            "如果id或者parentId为null自动设置为1.sort为null设置为-1<br>\n" +
            "2、查询所有ORGUSER表中存在，并且位于User表中的数据收集字段（guids，name，loginame，parentId，dataType，sortNO）", response = Result.class)
    @RequestMapping(value = "/orgswithusers", method = RequestMethod.GET)
    public String getOrgTreeWithUser() {
        logger.info("通过机构编码获取所属用户[user_Id={}]");
        // Both leading arguments are null and the third is fixed at 1; no request parameter
        // reaches getExtOrgTree.
        return success(accountSvc.getExtOrgTree(null, null, 1));
    }

    @RequestMapping(value = "/orgs/prepareSearchBar", method = RequestMethod.GET)
    public String prepareOrgSearchBar() {
        // Same true-flag success call as prepareUserSearchBar, using orgDmn's search bar data.
        return success(orgDmn.prepareSearchBar(), true);
    }

}
