/*
 * Base class for sorting orgs through SortModifier, which identifies each org by its guid and
 * saves a new sort number directly. Subclasses decide which orgs form the sort scope by
 * implementing getEntityInScope.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.dasc.SortModifier;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dcc.security.api.account.Org;

/**
 * 机构排序，子类只需给出排序范围（getEntityInScope）
 */
public abstract class AbstractOrgSortModifier implements SortModifier<Org> {

    protected OrgDmn orgDmn;

    public AbstractOrgSortModifier(OrgDmn orgDmn) {
        this.orgDmn = orgDmn;
    }

    @Override
    public String getSortIdentity(Org org) {
        // The guid is the identity handed to getEntityInScope and used to locate an org within the
        // scope.
        return org.getGuid();
    }

    /**
     * 只保存排序号，不能用updateOrg（它会重算树代码）
     */
    @Override
    public void saveSortNo(Org org, int sortNo) {
        org.setSortNo(sortNo);
        // The cast requires the Org to be an OrgEntity; any other implementation throws
        // ClassCastException.
        orgDmn.save((OrgEntity) org);
    }
}
