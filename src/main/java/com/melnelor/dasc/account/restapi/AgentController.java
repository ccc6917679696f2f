/*
 * Exposes REST endpoints for delegation, where a client user names agents who may act for them
 * within an optional day-precision time window. Endpoints under /u act for the current user given
 * by CurrentAction, while those under /users take the client guid as a request parameter. Both
 * groups hand the work to UserAgentSvc. The listing endpoints write dates with the pattern of
 * UserAgentDTO's shared date format. The two candidate-listing endpoints first check the agent
 * switch from UserConfigSvc and refuse with a BusinessException when it is off. Every public
 * method runs in a transaction because of the class-level annotation.
 */
package com.melnelor.dasc.account.restapi;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.result.Result;
import com.melnelor.bdf.framework.core.controller.BaseController;
import com.melnelor.dasc.account.api.UserAgentDTO;
import com.melnelor.dasc.account.api.UserAgentSvc;
import com.melnelor.dasc.account.api.UserConfigSvc;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "委托代理接口")
@Transactional
public class AgentController extends BaseController {
    /**
     * Holds all delegation reads and writes; this controller only checks the switch and wraps
     * results.
     */
    @Autowired
    UserAgentSvc userAgentSvc;
    /**
     * Consulted only for the agent on/off switch.
     */
    @Autowired
    UserConfigSvc userConfigSvc;


    /**
     * 查询可代理的用户。
     */
    @ApiOperation(value = "查询当前用户的委托人", response = Result.class)
    @RequestMapping(value = "/u/listClients", method = RequestMethod.GET)
    public String getAvailableClients(final CurrentAction currentAction) {
        // Passes the pattern string of UserAgentDTO.sdf to successWithDateFormat, so every date
        // field in this response is written with that one pattern.
        return successWithDateFormat(this.userAgentSvc.findClientsOfAgent(currentAction), UserAgentDTO.sdf.toPattern());
    }

    /**
     * 查询当前用户的代理人。
     */
    @ApiOperation(value = "查询用户的代理人", response = Result.class)
    @RequestMapping(value = "/u/listAgents", method = RequestMethod.GET)
    public String getAgents(final CurrentAction currentAction) {
        return successWithDateFormat(this.userAgentSvc.findAgentsOfClient(currentAction), UserAgentDTO.sdf.toPattern());
    }

    /**
     * 查询可代理的用户。当前用户，可以编辑自己的代理。
     */
    @ApiOperation(value = "查询可以作为当前登录人员的可代理人,不包括已经代理过的")
    @RequestMapping(value = "/u/prepareAgents", method = RequestMethod.GET)
    public String getAgentPrepare(final CurrentAction currentAction, @RequestParam @ApiParam(value = "页码，从1开始。", required = true) Integer pageIndex, @RequestParam @ApiParam(value = "页面大小", required = true) Integer pageSize, @RequestParam(required = false) @ApiParam("查询内容") final String searchContent) {


        // The Boolean is unboxed by the negation below, so a null from the config service would
        // throw NullPointerException before the BusinessException path is reached.
        final Boolean value = userConfigSvc.getIfAgentEnableOpen();
        if (!value) {
            throw new BusinessException("代理功能已禁用，不允许设置代理人");
        }
        // Reached only when the switch is on; pageIndex and pageSize are required, so Spring
        // rejects a request missing either, while searchContent may be null.
        return success(this.userAgentSvc.getAgentPrepare(currentAction, pageIndex, pageSize, searchContent));
    }

    /**
     * 添加代理人。
     */
    @ApiOperation(value = "添加当前用户的代理人", response = Result.class)
    @RequestMapping(value = "/u/addAgent", method = RequestMethod.POST)
    public String addAgents(final CurrentAction currentAction, @RequestParam(required = false) @ApiParam(value = "代理开始时间,时间精确度是天", required = false) @DateTimeFormat(pattern = "yyyy-MM-dd") Date beginTime, @RequestParam(required = false) @ApiParam(value = "代理结束时间,时间精确度是天", required = false) @DateTimeFormat(pattern = "yyyy-MM-dd") Date endTime, @RequestBody @ApiParam(value = "代理人对应User表中的Guid") final List<String> agentGuids) {
        // Both dates are optional and parsed with yyyy-MM-dd, so a value carries no time of day
        // and lands on midnight of that day; an absent date reaches the service as null.
        return success(this.userAgentSvc.add(currentAction, agentGuids, beginTime, endTime));
    }

    @ApiOperation(value = "删除当前用户的代理人", response = Result.class)
    @RequestMapping(value = "/u/deleteAgents", method = RequestMethod.POST)
    @Transactional
    public String deleteAgents(final CurrentAction currentAction, @RequestBody @ApiParam(value = "代理人Guid") final List<String> guids) {
        // Unlike deleteUserAgents, this passes the current user to the service along with the guid
        // list.
        this.userAgentSvc.delete(currentAction, guids);
        return success();
    }

    /**
     * 查询指定委托人的代理人。
     */
    @ApiOperation(value = "查询当前用户的代理人", response = Result.class)
    @RequestMapping(value = "/users/listUserAgents", method = RequestMethod.GET)
    public String getUserAgents(@RequestParam @ApiParam(value = "委托人的Guid") final String clientGuid) {
        // Same listing as /u/listAgents, but for the client named in the request instead of the
        // current user.
        return successWithDateFormat(this.userAgentSvc.findAgentsOfClientByGuid(clientGuid), UserAgentDTO.sdf.toPattern());
    }

    /**
     * 查询指定委托人可选的代理人。
     */
    @ApiOperation(value = "查询可以作为当前登录人员的可代理人,不包括已经代理过的")
    @RequestMapping(value = "/users/prepareUserAgent", method = RequestMethod.GET)
    public String prepareUserAgent(@RequestParam @ApiParam(value = "页码，从1开始。", required = true) Integer pageIndex, @RequestParam @ApiParam(value = "页面大小", required = true) Integer pageSize, @RequestParam @ApiParam(value = "委托人的guid") final String clientGuid, @RequestParam(required = false) @ApiParam("查询内容") final String searchContent) {
        final Boolean ifAgentEnableOpen = userConfigSvc.getIfAgentEnableOpen();
        if (!ifAgentEnableOpen) {
            throw new BusinessException("代理功能已禁用，不允许设置代理人");
        }
        // Same switch check as getAgentPrepare; the client whose candidates are listed comes from
        // clientGuid rather than CurrentAction.
        return success(this.userAgentSvc.prepareUserAgent(pageIndex, pageSize, clientGuid, searchContent));
    }

    /**
     * 添加用户的代理人。
     */
    @ApiOperation(value = "添加当前用户的代理人", response = Result.class)
    @RequestMapping(value = "/users/addUserAgents", method = RequestMethod.POST)
    public String addUserAgents(@RequestParam @ApiParam(value = "委托人的guid") final String clientGuid, @RequestParam(required = false) @ApiParam(value = "代理开始时间,时间精确度是天", required = false) @DateTimeFormat(pattern = "yyyy-MM-dd") Date beginTime, @RequestParam(required = false) @ApiParam(value = "代理结束时间,时间精确度是天", required = false) @DateTimeFormat(pattern = "yyyy-MM-dd") Date endTime, @RequestBody @ApiParam(value = "代理人Guid") final List<String> agentGuids) {
        //TODO:处理是否有权限执行这个操作？
        return success(this.userAgentSvc.add(clientGuid, agentGuids, beginTime, endTime));
    }

    /**
     * 删除代理人
     */
    @ApiOperation(value = "删除当前用户的代理人", response = Result.class)
    @RequestMapping(value = "/users/deleteUserAgents", method = RequestMethod.POST)
    @Transactional
    public String deleteUserAgents(@RequestBody @ApiParam(value = "代理表中标识") final List<String> guids) {
        //TODO:处理权限的问题。
        this.userAgentSvc.delete(guids);
        // Calls the delete overload that takes only the guid list and answers with a success
        // result that carries no payload.
        return success();
    }

}
