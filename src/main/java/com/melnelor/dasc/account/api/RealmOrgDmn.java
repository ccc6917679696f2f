package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.RealmOrgEntity;
import com.melnelor.dcc.security.api.account.Org;

import java.util.List;

/**
 * 领域机构操作（只有单位关联到领域）
 */
public interface RealmOrgDmn extends GenericDmn<RealmOrgEntity, Integer> {

    /**
     * 把单位关联到领域
     * @param realmGuid 领域guid
     * @param orgGuid 单位guid
     * @return 关联关系
     */
    RealmOrg add(String realmGuid, String orgGuid);

    /**
     * 获取关联到领域的单位
     * @param realmGuid 领域guid
     * @return 可修改的单位列表
     */
    List<Org> getOrgsByRealm(String realmGuid);

    /**
     * 获取单位所属的领域
     * @param unitGuid 单位guid
     * @return 领域guid，没有关联时返回null
     */
    String getRealmGuidByOrgUnitGuid(String unitGuid);

    /**
     * 删除机构与领域的关联
     * @param orgGuid 机构guid
     */
    void deleteByOrgGuid(String orgGuid);
}
