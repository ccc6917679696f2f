/*
 * Spring service that hands the extended-info repository to the generic domain base class and
 * passes its field-name and boolean-value lookups and bulk deletes straight to that repository,
 * adding no logic of its own. The base class gets its repository and display name through
 * getRepository and getEntityName. getPwdStyle reports a configuration flag.
 */
package com.melnelor.dasc.extended.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.extended.api.ExtendedInfoDmn;
import com.melnelor.dasc.extended.impl.jpa.ExtendedInfoEntity;
import com.melnelor.dasc.extended.impl.jpa.ExtendedInfoRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ExtendedInfoDmnImpl extends GenericDmnImpl<ExtendedInfoEntity, Integer> implements ExtendedInfoDmn {

    /**
     * Injected by Spring; every query and delete in this class goes through this one repository.
     */
    @Autowired
    ExtendedInfoRepo extendedInfoRepo;

    /**
     * 密码是否以{MD5}+md5存储，否则AES加密存储
     */
    @Value("${dasc.password.md5:false}")
    boolean pwdMd5;

    /**
     * The generic base class uses this repository for its own CRUD operations.
     */
    @Override
    public GuidCrudRepository<ExtendedInfoEntity, Integer> getRepository() {
        return extendedInfoRepo;
    }

    @Override
    public String getEntityName() {
        return "扩展信息";
    }

    /**
     * Returns the injected flag, which is false when dasc.password.md5 is not configured.
     */
    @Override
    public boolean getPwdStyle() {
        return pwdMd5;
    }

    @Override
    public List<ExtendedInfoEntity> getByFieldNameAndBooleanValue(String fieldName, boolean booleanValue) {
        return extendedInfoRepo.findByFieldNameAndBooleanValue(fieldName, booleanValue);
    }

    @Override
    public void deleteBySubjectIdentityInAndFieldName(List<String> subjectIdentities, String fieldName) {
        // Removes one extended field from several subjects in a single call.
        extendedInfoRepo.deleteBySubjectIdentityInAndFieldName(subjectIdentities, fieldName);
    }

    @Override
    public List<ExtendedInfoEntity> getByFieldNameAndBooleanValueAndSubjectIdentity(String fieldName, boolean booleanValue, String subjectIdentity) {
        // Same lookup as above, narrowed to one subject.
        return extendedInfoRepo.findByFieldNameAndBooleanValueAndSubjectIdentity(fieldName, booleanValue, subjectIdentity);
    }
}
