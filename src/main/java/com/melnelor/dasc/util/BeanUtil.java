/*
 * Static helpers for checking field values, removing duplicates from lists, finding beans by a
 * property value, and converting pages and maps into typed objects. Failed checks throw
 * BusinessException with a message template and arguments.
 */
package com.melnelor.dasc.util;

import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.helper.BeanHelper;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.data.domain.Page;
import org.springframework.util.ObjectUtils;

/**
 * 对象的校验、查找和转换工具。
 */
public final class BeanUtil {

    private BeanUtil() {
    }

    /**
     * 校验字段：字符串按长度，数字按取值范围，须在 [min, max] 之内。
     */
    public static void checkFieldLength(String label, Object value, int min, int max) {
        // Numbers are compared by value after longValue, so fractions are cut off first: 10.9 with
        // max 10 becomes 10 and passes.
        if (value instanceof Number) {
            long number = ((Number) value).longValue();
            if (number < min || number > max) {
                throw new BusinessException("{0}的值必须在{1}到{2}之间", label, min, max);
            }
        } else if (value != null) {
            // Any other non-null value is measured by the length of its toString, e.g. "abc" with
            // min 4 fails. Null passes both checks.
            int length = value.toString().length();
            if (length < min || length > max) {
                throw new BusinessException("{0}的长度必须在{1}到{2}之间", label, min, max);
            }
        }
    }

    /**
     * 校验字段的值是否符合正则表达式。
     */
    public static void checkFieldValue(String label, String value, String regex) {
        // matches requires the whole string to fit the regex; null is accepted.
        if (value != null && !value.matches(regex)) {
            throw new BusinessException("{0}的格式不正确", label);
        }
    }

    /**
     * 在原列表中去掉重复的元素，保持顺序。
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void removeDuplicate(List list) {
        if (list == null) {
            return;
        }
        // LinkedHashSet keeps the first occurrence of each element, in the original order,
        // comparing by equals and hashCode.
        Set distinct = new LinkedHashSet(list);
        // The list is rewritten only when duplicates exist, so a list without duplicates is never
        // cleared or modified.
        if (distinct.size() != list.size()) {
            list.clear();
            list.addAll(distinct);
        }
    }

    /**
     * 找到第一个属性值等于 value 的对象，没有时返回 null。
     */
    public static Object find(Collection<?> beans, String property, Object value) {
        if (beans != null) {
            for (Object bean : beans) {
                // Each bean is wrapped so the property can be read by name. Null beans are
                // skipped, and nullSafeEquals treats two nulls as equal, so a null value finds the
                // first bean whose property is null.
                if (bean != null && ObjectUtils.nullSafeEquals(new BeanWrapperImpl(bean).getPropertyValue(property), value)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public static <T> Page<T> convertPage(Page<?> page, Class<T> targetClass) {
        return BeanHelper.convertPage(page, targetClass);
    }

    /**
     * 把键值对（值可以是字符串）转为对象，值按属性的类型转换。
     */
    @SuppressWarnings("unchecked")
    public static <T> T Map2Entity(Map<String, ?> map, Class<T> targetClass) {
        // fastjson converts through JSONObject, so a string such as "12" can fill an Integer
        // property.
        return new JSONObject((Map<String, Object>) map).toJavaObject(targetClass);
    }
}
