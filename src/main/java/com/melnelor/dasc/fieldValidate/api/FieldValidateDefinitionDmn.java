package com.melnelor.dasc.fieldValidate.api;

import java.util.Collection;
import java.util.List;

/**
 * 字段校验：按实体名称取字段的校验定义（正则和提示信息），有值而不符合时抛出业务异常，异常信息为定义的提示信息。
 */
public interface FieldValidateDefinitionDmn {

    /**
     * 校验对象的全部字段。
     *
     * @param entityName 实体名称，如“机构”、“用户”
     */
    void validate(Object target, String entityName);

    /**
     * @param onlyFields    只校验这些字段，null 时校验全部字段
     * @param ignoredFields 不校验的字段
     */
    void validate(Object target, String entityName, Collection<String> onlyFields, List<String> ignoredFields);
}
