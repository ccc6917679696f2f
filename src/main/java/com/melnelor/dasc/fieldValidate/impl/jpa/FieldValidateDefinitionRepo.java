/*
 * Spring Data repository for stored field validation definitions with Integer ids, searchable by
 * entity name.
 */
package com.melnelor.dasc.fieldValidate.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

public interface FieldValidateDefinitionRepo extends GuidCrudRepository<FieldValidateDefinitionEntity, Integer> {

    List<FieldValidateDefinitionEntity> findByEntityName(String entityName);
}
