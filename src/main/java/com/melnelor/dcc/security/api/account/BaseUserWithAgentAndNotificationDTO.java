/*
 * Adds to the basic user identity a notification text and an agent's guid, login name and name,
 * all as plain nullable properties.
 */
package com.melnelor.dcc.security.api.account;

/**
 * 当前用户：基本身份、代理人和提醒信息。
 */
public class BaseUserWithAgentAndNotificationDTO extends BaseUserDTO implements BaseUserWithAgentAndNotification {

    private static final long serialVersionUID = 2764937021187309441L;

    /**
     * Free-form text; nothing here limits its format.
     */
    private String notification;
    /**
     * The agent fields are independent: setting agentGuid does not fill agentLoginname or
     * agentName.
     */
    private String agentGuid;
    private String agentLoginname;
    private String agentName;


    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getAgentGuid() {
        return agentGuid;
    }

    public void setAgentGuid(String agentGuid) {
        this.agentGuid = agentGuid;
    }

    public String getAgentLoginname() {
        return agentLoginname;
    }

    public void setAgentLoginname(String agentLoginname) {
        this.agentLoginname = agentLoginname;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

}
