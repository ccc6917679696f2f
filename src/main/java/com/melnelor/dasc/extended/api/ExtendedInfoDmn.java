/*
 * Domain contract over ExtendedInfoEntity rows. It adds lookups and deletes keyed by field name,
 * boolean value and subject identity to the generic Integer-keyed operations.
 */
package com.melnelor.dasc.extended.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.extended.impl.jpa.ExtendedInfoEntity;

import java.util.List;

/**
 * 扩展信息操作
 */
public interface ExtendedInfoDmn extends GenericDmn<ExtendedInfoEntity, Integer> {

    /**
     * 获取密码存储方式
     * @return true：{MD5}+md5；false：AES加密
     */
    boolean getPwdStyle();

    List<ExtendedInfoEntity> getByFieldNameAndBooleanValue(String fieldName, boolean booleanValue);

    /**
     * Deletes only the rows that match both a listed subject identity and the field name.
     */
    void deleteBySubjectIdentityInAndFieldName(List<String> subjectIdentities, String fieldName);

    List<ExtendedInfoEntity> getByFieldNameAndBooleanValueAndSubjectIdentity(String fieldName, boolean booleanValue, String subjectIdentity);
}
