/*
 * Service layer for agent relations: it resolves users through UserDmn and stores relations
 * through UserAgentDmn. Calls given a CurrentAction use its current login name to find the acting
 * user. add works as an upsert on the client and agent pair. List results become DTOs filled with
 * both users' names from one batch lookup. runas switches the CurrentAction to a client's identity
 * after checking for a relation valid now, and a user-left event removes every relation where the
 * leaving user is the agent.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.dasc.account.api.UserAgent;
import com.melnelor.dasc.account.api.UserAgentDTO;
import com.melnelor.dasc.account.api.UserAgentDmn;
import com.melnelor.dasc.account.api.UserAgentSvc;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.jpa.UserAgentEntity;
import com.melnelor.dcc.security.api.account.BaseUser;
import com.melnelor.dcc.security.api.account.BaseUserDTO;
import com.melnelor.dcc.security.api.account.SimpleUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserLeftEvent;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 委托代理：委托人（被代理人）把自己的事务委托给代理人，在开始、结束时间之间有效。
 */
@Service
public class UserAgentSvcImpl implements UserAgentSvc {

    @Autowired
    UserAgentDmn userAgentDmn;

    @Autowired
    UserDmn userDmn;

    @Override
    public UserAgent add(UserAgent userAgent) {
        return userAgentDmn.add(userAgent);
    }

    @Override
    public UserAgent add(String clientGuid, String agentGuid, Date begin, Date end) {
        return add(userDmn.loadByGuid(clientGuid), userDmn.loadByGuid(agentGuid), begin, end);
    }

    @Override
    public List<UserAgent> add(String clientGuid, List<String> agentGuids, Date begin, Date end) {
        List<UserAgent> userAgents = new ArrayList<>();
        // One upsert is made per agent guid, and the returned list follows the input order.
        for (String agentGuid : agentGuids) {
            userAgents.add(add(clientGuid, agentGuid, begin, end));
        }
        return userAgents;
    }

    /**
     * 按代理表中的标识删除代理关系。
     */
    @Override
    public void delete(Collection<String> guids) {
        // The relations are loaded by their own guids first, and the loaded entities are then
        // deleted.
        userAgentDmn.delete(userAgentDmn.findByGuids(guids));
    }

    /**
     * 已有的代理关系只修改代理时间。
     */
    @Override
    public UserAgent add(User client, User agent, Date begin, Date end) {
        // The lookup includes expired relations, so an old pair is reused and given the new window
        // rather than duplicated.
        UserAgent userAgent = userAgentDmn.getByClientGuidAndAgentGuid(client.getGuid(), agent.getGuid(), true);
        if (userAgent == null) {
            userAgent = new UserAgentEntity();
            userAgent.setClientGuid(client.getGuid());
            userAgent.setAgentGuid(agent.getGuid());
        }
        userAgent.setBeginTime(begin);
        userAgent.setEndTime(end);
        // An existing relation is already an entity and goes straight to save in
        // UserAgentDmnImpl.add; a new one is built as an entity as well.
        return userAgentDmn.add(userAgent);
    }

    @Override
    public List<UserAgent> add(CurrentAction client, List<String> agentGuids, Date begin, Date end) {
        return add(getCurrentUser(client).getGuid(), agentGuids, begin, end);
    }

    @Override
    public void delete(CurrentAction client, List<String> agentGuids) {
        userAgentDmn.delete(getCurrentUser(client).getGuid(), agentGuids);
    }

    @Override
    public List<UserAgentDTO> findAgentsOfClient(CurrentAction currentAction) {
        return findAgentsOfClientByGuid(getCurrentUser(currentAction).getGuid());
    }

    /**
     * 委托人管理代理人，包括已过期和未开始的代理关系。
     */
    @Override
    public List<UserAgentDTO> findAgentsOfClientByGuid(String clientGuid) {
        return convertToVo(findAgentsOfClient(clientGuid, true));
    }

    /**
     * 当前用户现在可以代理的委托人。
     */
    @Override
    public List<BaseUser> getIdentities(CurrentAction currentAction) {
        List<BaseUser> identities = new ArrayList<>();
        for (UserAgentDTO dto : findClientsOfAgent(currentAction)) {
            // Each relation valid now yields the client's login name, name and guid as an identity
            // the agent may act as.
            identities.add(new BaseUserDTO(dto.getClientLoginName(), dto.getClientName(), dto.getClientGuid()));
        }
        return identities;
    }

    @Override
    public List<UserAgent> findAgentsOfClientByLoginname(String loginName, Boolean containsExpired) {
        return findAgentsOfClient(userDmn.getUserByLoginName(loginName).getGuid(), containsExpired);
    }

    @Override
    public List<UserAgent> findAgentsOfClient(String clientGuid, Boolean containsExpired) {
        return userAgentDmn.findByClientGuid(clientGuid, containsExpired);
    }

    /**
     * 当前用户作为代理人的委托人，不含已过期的。
     */
    @Override
    public List<UserAgentDTO> findClientsOfAgent(CurrentAction currentAction) {
        return convertToVo(findClientsOfAgent(getCurrentUser(currentAction), false));
    }

    @Override
    public List<UserAgent> findClientsOfAgentByLoginname(String loginName, Boolean containsExpired) {
        return findClientsOfAgent(userDmn.getUserByLoginName(loginName), containsExpired);
    }

    @Override
    public List<UserAgent> findClientsOfAgent(User agent, Boolean containsExpired) {
        return userAgentDmn.findByAgentGuid(agent.getGuid(), containsExpired);
    }

    @Override
    public Page getAgentPrepare(CurrentAction currentAction, Integer pageIndex, Integer pageSize, String searchContent) {
        return prepareUserAgent(pageIndex, pageSize, getCurrentUser(currentAction).getGuid(), searchContent);
    }

    /**
     * 委托人可选的代理人：正常状态的用户，不含委托人自己和已有的代理人。
     */
    @Override
    public Page prepareUserAgent(Integer pageIndex, Integer pageSize, String clientGuid, String searchContent) {
        List<String> excludeUserGuids = new ArrayList<>(userAgentDmn.getAgentGuidByClientGuid(clientGuid));
        excludeUserGuids.add(clientGuid);
        // The exclusion list is a copy, so adding the client does not change the repository's
        // list; the realm argument is null here, and the page is converted to SimpleUserDTO.
        return BeanHelper.convertPage(userDmn.searchUser(pageIndex, pageSize, 1, searchContent, null, excludeUserGuids), SimpleUserDTO.class);
    }

    /**
     * 签名标明谁在以谁的身份操作：代理人登录名/委托人登录名，未代理时为当前用户登录名。
     */
    @Override
    public String getSign(CurrentAction currentAction) {
        if (StringUtils.isEmpty(currentAction.getOriginalUserLoginName())) {
            return currentAction.getCurrentUserLoginName();
        }
        // For example, agent a acting as client b has original a and current b, which gives a/b.
        return currentAction.getOriginalUserLoginName() + "/" + currentAction.getCurrentUserLoginName();
    }

    /**
     * 当前用户是目标用户的有效代理人时，以目标用户的身份操作。
     */
    @Override
    public void runas(CurrentAction currentAction, String targetUserGuid) {
        User target = userDmn.loadByGuid(targetUserGuid);
        // The target is checked as the client and the current user as the agent, using only
        // relations valid now.
        if (!existsAgentByLoginname(target.getLoginName(), currentAction.getCurrentUserLoginName())) {
            throw new BusinessException("[{0}]不是[{1}]的代理人，不能以其身份登录", currentAction.getCurrentUserLoginName(), target.getLoginName());
        }
        // The current login name is saved as the original before being replaced; a second runas
        // overwrites the original with whoever is current at that time.
        currentAction.setOriginalUserLoginName(currentAction.getCurrentUserLoginName());
        currentAction.setCurrentUserLoginName(target.getLoginName());
    }

    @Override
    public boolean existsAgentByLoginname(String clientLoginName, String agentLoginName) {
        User client = userDmn.getUserByLoginName(clientLoginName);
        User agent = userDmn.getUserByLoginName(agentLoginName);
        // An unknown login name on either side gives false instead of an exception.
        return client != null && agent != null && userAgentDmn.getByClientGuidAndAgentGuid(client.getGuid(), agent.getGuid(), false) != null;
    }

    @Override
    public List<UserAgentDTO> convertToVo(List<UserAgent> userAgentList) {
        // A set keeps each guid once, so a user appearing in several relations is fetched a single
        // time.
        Set<String> userGuids = new HashSet<>();
        for (UserAgent userAgent : userAgentList) {
            userGuids.add(userAgent.getClientGuid());
            userGuids.add(userAgent.getAgentGuid());
        }
        return convertToVo(userAgentList, userDmn.getUserByGuids(userGuids));
    }

    @Override
    public List<UserAgentDTO> convertToVo(List<UserAgent> userAgentList, Collection<? extends User> users) {
        Map<String, User> userMap = new HashMap<>();
        for (User user : users) {
            userMap.put(user.getGuid(), user);
        }
        List<UserAgentDTO> dtos = new ArrayList<>();
        for (UserAgent userAgent : userAgentList) {
            UserAgentDTO dto = BeanHelper.copyProperties(userAgent, UserAgentDTO.class);
            // Every client and agent guid must be present in users; a missing one leaves this
            // lookup null and the name call throws NullPointerException.
            User client = userMap.get(userAgent.getClientGuid());
            User agent = userMap.get(userAgent.getAgentGuid());
            dto.setClientName(client.getUserName());
            dto.setClientLoginName(client.getLoginName());
            dto.setAgentName(agent.getUserName());
            dto.setAgentLoginName(agent.getLoginName());
            dtos.add(dto);
        }
        return dtos;
    }

    /**
     * 代理人离职时删除他的代理关系（是否删除由发布方按配置决定）。
     */
    @EventListener
    public void onUserLeft(UserLeftEvent event) {
        // The event's user must be a BaseUserDTO, since it is cast directly.
        String agentGuid = ((BaseUserDTO) event.getUser()).getGuid();
        // Only relations where the leaving user is the agent are deleted, across all of that
        // agent's clients.
        userAgentDmn.delete(userAgentDmn.getClientGuidByAgentGuid(agentGuid), agentGuid);
    }

    private User getCurrentUser(CurrentAction currentAction) {
        // Callers use the result without a null check, so the current login name must resolve to a
        // user.
        return userDmn.getUserByLoginName(currentAction.getCurrentUserLoginName());
    }
}
