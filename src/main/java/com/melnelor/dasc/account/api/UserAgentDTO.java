/*
 * Data object describing one delegation, in which a client user lets an agent user act for them
 * during a time window. Alongside the guids of both users it carries their names and login names
 * for display. The static sdf formats dates to the day.
 */
package com.melnelor.dasc.account.api;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 委托代理关系的展示对象，带委托人和代理人的姓名、登录名。
 */
public class UserAgentDTO {

    /** 代理时间的格式，精确到天。 */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * This is the guid of the delegation record itself, not of either user.
     */
    private String guid;
    private String clientGuid;
    /**
     * Name and login name are carried beside clientGuid so the client can be shown without another
     * lookup; the agent fields mirror them.
     */
    private String clientName;
    private String clientLoginName;
    private String agentGuid;
    private String agentName;
    private String agentLoginName;
    /**
     * beginTime and endTime bound the delegation period. Nothing in this class checks that the
     * begin time comes before the end time.
     */
    private Date beginTime;
    private Date endTime;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getClientGuid() {
        return clientGuid;
    }

    public void setClientGuid(String clientGuid) {
        this.clientGuid = clientGuid;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientLoginName() {
        return clientLoginName;
    }

    public void setClientLoginName(String clientLoginName) {
        this.clientLoginName = clientLoginName;
    }

    public String getAgentGuid() {
        return agentGuid;
    }

    public void setAgentGuid(String agentGuid) {
        this.agentGuid = agentGuid;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentLoginName() {
        return agentLoginName;
    }

    public void setAgentLoginName(String agentLoginName) {
        this.agentLoginName = agentLoginName;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
