/*
 * Exposes account settings read from Spring properties under the dasc prefix, each with a default
 * that applies when the key is absent. The values are injected once when the bean is created, and
 * the getters return them unchanged.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.dasc.account.api.UserConfigSvc;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 用户配置信息，取自application.properties
 */
@Service
public class UserConfigSvcImpl implements UserConfigSvc {

    @Value("${dasc.user.mobilephoneMustUnique:false}")
    Boolean mobilephoneMustUnique;

    /**
     * Defaults to 0 when the property is unset.
     */
    @Value("${dasc.password.expiredPeriod:0}")
    Integer passwordExpiredPeriod;

    @Value("${dasc.user.ignoreCaseWhenLogin:false}")
    Boolean ignoreCaseWhenLogin;

    /**
     * Unlike the other boolean settings, both agent settings default to true.
     */
    @Value("${dasc.agent.enableOpen:true}")
    Boolean agentEnableOpen;

    @Value("${dasc.agent.dimissionDeleteRelation:true}")
    Boolean dimissionDeleteRelation;

    /**
     * Also defaults to 0 when the property is unset.
     */
    @Value("${dasc.password.notRepeatTime:0}")
    Integer passwordNotRepeatTime;

    @Value("${dasc.password.complexityCheck:false}")
    Boolean passwordComplexityCheck;

    /**
     * The empty default after the colon makes this an empty string, not null, when the key is
     * absent.
     */
    @Value("${dasc.password.complexityRule:}")
    String passwordComplexityRule;

    @Override
    public Boolean getMobilephoneMustUnique() {
        return mobilephoneMustUnique;
    }

    @Override
    public Integer getPasswordExpiredPeriod() {
        return passwordExpiredPeriod;
    }

    @Override
    public Boolean getIfIgnoreCaseWhenLogin() {
        return ignoreCaseWhenLogin;
    }

    @Override
    public Boolean getIfAgentEnableOpen() {
        return agentEnableOpen;
    }

    @Override
    public Boolean getIfDimissionDeleteRelation() {
        return dimissionDeleteRelation;
    }

    @Override
    public Integer getPasswordNotRepeatTime() {
        return passwordNotRepeatTime;
    }

    @Override
    public Boolean getPasswordComplexityCheck() {
        return passwordComplexityCheck;
    }

    @Override
    public String getPasswordComplexityRule() {
        return passwordComplexityRule;
    }
}
