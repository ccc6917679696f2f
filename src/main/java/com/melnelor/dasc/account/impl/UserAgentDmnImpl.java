/*
 * Persists agent relations between a client guid and an agent guid, each with optional begin and
 * end times, on top of the generic domain base. The finder methods take a withExpired flag. With
 * true they read every relation. With false they ask the repository for relations valid at the
 * current time, which is taken fresh on each call.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.UserAgent;
import com.melnelor.dasc.account.api.UserAgentDmn;
import com.melnelor.dasc.account.impl.jpa.UserAgentEntity;
import com.melnelor.dasc.account.impl.jpa.UserAgentRepo;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 委托代理关系。“未过期”的查询都用 findAvailable*（开始时间已过、结束时间未到，为空表示不限）。
 */
@Service
public class UserAgentDmnImpl extends GenericDmnImpl<UserAgentEntity, Integer> implements UserAgentDmn {

    @Autowired
    UserAgentRepo userAgentRepo;

    @Override
    public GuidCrudRepository<UserAgentEntity, Integer> getRepository() {
        return userAgentRepo;
    }

    @Override
    public String getEntityName() {
        return "代理关系";
    }

    @Override
    public UserAgent add(UserAgent userAgent) {
        // An argument that is already an entity is passed to save directly; any other UserAgent
        // has its properties copied into a new entity first.
        UserAgentEntity entity = userAgent instanceof UserAgentEntity ? (UserAgentEntity) userAgent : BeanHelper.copyProperties(userAgent, UserAgentEntity.class);
        return save(entity);
    }

    @Override
    public UserAgent modify(UserAgentEntity userAgent) {
        // Only the time window is taken from the argument; the stored row's client, agent and
        // other fields stay as they are.
        UserAgentEntity entity = loadByGuid(userAgent.getGuid());
        entity.setBeginTime(userAgent.getBeginTime());
        entity.setEndTime(userAgent.getEndTime());
        return save(entity);
    }

    @Override
    public void delete(String clientGuid, Collection<String> agentGuids) {
        userAgentRepo.deleteByClientGuidAndAgentGuids(clientGuid, agentGuids);
    }

    @Override
    public void delete(Collection<String> clientGuids, String agentGuid) {
        userAgentRepo.deleteByClientGuidInAndAgentGuid(clientGuids, agentGuid);
    }

    @Override
    public List<UserAgent> findByClientGuid(String clientGuid, Boolean withExpired) {
        // withExpired is unboxed here, so it must not be null.
        return withExpired ? userAgentRepo.findByClientGuid(clientGuid) : userAgentRepo.findAvailableAgent(clientGuid, new Date());
    }

    @Override
    public List<UserAgent> findByAgentGuid(String agentGuid, Boolean withExpired) {
        return withExpired ? userAgentRepo.findByAgentGuid(agentGuid) : userAgentRepo.findAvailableClient(agentGuid, new Date());
    }

    @Override
    public UserAgent getByClientGuidAndAgentGuid(String clientGuid, String agentGuid, Boolean withExpired) {
        if (withExpired) {
            // The unfiltered lookup returns a single row for the pair, while the time-filtered one
            // returns a list of which the first is used, or null when none is valid now.
            return userAgentRepo.findOneByClientGuidAndAgentGuid(clientGuid, agentGuid);
        }
        List<UserAgent> available = userAgentRepo.findAvailable(clientGuid, agentGuid, new Date());
        return available.isEmpty() ? null : available.get(0);
    }

    @Override
    public List<String> getClientGuidByAgentGuid(String agentGuid) {
        return userAgentRepo.findClientGuidByAgentGuid(agentGuid);
    }

    @Override
    public List<String> getAgentGuidByClientGuid(String clientGuid) {
        return userAgentRepo.findAgentGuidByClientGuid(clientGuid);
    }
}
