/*
 * JPA entity linking a client user to an agent user by guid, with a begin and an end time. Both
 * guids are required, and both times may be null. Every accessor overrides UserAgent, so callers
 * can read and write all four fields through the interface.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.framework.core.entity.GUIDBaseEntity;
import com.melnelor.dasc.account.api.UserAgent;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 委托代理关系：被代理人（委托人）与代理人及代理的有效时间。
 */
@Entity
public class UserAgentEntity extends GUIDBaseEntity implements UserAgent {

    private static final long serialVersionUID = -3528416921077593120L;
    /**
     * Length 38 matches the guid columns elsewhere in this package.
     */
    @Column(nullable = false, length = 38)
    protected String clientGuid;
    @Column(nullable = false, length = 38)
    protected String agentGuid;
    /**
     * Neither time column declares a null rule, and date and time are both stored.
     */
    @Temporal(TemporalType.TIMESTAMP)
    protected Date beginTime;
    @Temporal(TemporalType.TIMESTAMP)
    protected Date endTime;

    @Override
    public String getClientGuid() {
        return clientGuid;
    }

    @Override
    public void setClientGuid(String clientGuid) {
        this.clientGuid = clientGuid;
    }

    @Override
    public String getAgentGuid() {
        return agentGuid;
    }

    @Override
    public void setAgentGuid(String agentGuid) {
        this.agentGuid = agentGuid;
    }

    @Override
    public Date getBeginTime() {
        return beginTime;
    }

    @Override
    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    @Override
    public Date getEndTime() {
        return endTime;
    }

    @Override
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
