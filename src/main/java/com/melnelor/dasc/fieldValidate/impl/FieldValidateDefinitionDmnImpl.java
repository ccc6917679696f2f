/*
 * Checks an object's properties against regex rules stored per entity name, and throws
 * BusinessException with the first failing rule's message. The rules are loaded from the
 * repository on each call, and property values are read through a Spring BeanWrapper. The
 * two-argument form delegates with no field filters.
 */
package com.melnelor.dasc.fieldValidate.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dasc.fieldValidate.impl.jpa.FieldValidateDefinitionEntity;
import com.melnelor.dasc.fieldValidate.impl.jpa.FieldValidateDefinitionRepo;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FieldValidateDefinitionDmnImpl implements FieldValidateDefinitionDmn {

    @Autowired
    FieldValidateDefinitionRepo fieldValidateDefinitionRepo;

    @Override
    public void validate(Object target, String entityName) {
        validate(target, entityName, null, null);
    }

    @Override
    public void validate(Object target, String entityName, Collection<String> onlyFields, List<String> ignoredFields) {
        BeanWrapper bean = new BeanWrapperImpl(target);
        // Rules are applied in repository order, and the check stops at the first mismatch.
        for (FieldValidateDefinitionEntity definition : fieldValidateDefinitionRepo.findByEntityName(entityName)) {
            String field = definition.getFieldName();
            // onlyFields, when given, keeps only the fields it lists, and ignoredFields drops
            // fields; a field in both is skipped. Rule fields the bean cannot read are skipped
            // silently.
            if ((onlyFields != null && !onlyFields.contains(field)) || (ignoredFields != null && ignoredFields.contains(field))
                    || !bean.isReadableProperty(field)) {
                continue;
            }
            Object value = bean.getPropertyValue(field);
            // Null values pass. Other values become text through String.valueOf and must match the
            // whole pattern, e.g. the pattern \d{6} accepts 123456 but rejects a123456.
            if (value != null && !String.valueOf(value).matches(definition.getPattern())) {
                throw new BusinessException(definition.getMessage());
            }
        }
    }
}
