/*
 * A Spring application event that carries the departed user as its event source.
 */
package com.melnelor.dcc.security.api.account;

import org.springframework.context.ApplicationEvent;

/**
 * 用户离职事件。
 */
public class UserLeftEvent extends ApplicationEvent {

    private static final long serialVersionUID = -5216840321489567420L;

    public UserLeftEvent(BaseUser user) {
        super(user);
    }

    /**
     * The cast holds because the only constructor accepts a BaseUser as the source.
     */
    public BaseUser getUser() {
        return (BaseUser) getSource();
    }
}
