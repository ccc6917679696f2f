/*
 * Spring Data repository whose query and delete methods are derived from their names, matching
 * extended-info rows on field name, boolean value and subject guid.
 */
package com.melnelor.dasc.extended.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

public interface ExtendedInfoRepo extends GuidCrudRepository<ExtendedInfoEntity, Integer> {

    List<ExtendedInfoEntity> findByFieldNameAndBooleanValue(String fieldName, Boolean booleanValue);

    List<ExtendedInfoEntity> findByFieldNameAndBooleanValueAndSubjectIdentity(String fieldName, Boolean booleanValue, String subjectIdentity);

    /**
     * Takes any Collection, so the service's List passes through unchanged.
     */
    void deleteBySubjectIdentityInAndFieldName(Collection<String> subjectIdentities, String fieldName);
}
