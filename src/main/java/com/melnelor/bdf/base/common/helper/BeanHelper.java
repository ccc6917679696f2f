/*
 * Static helpers that create target objects and copy bean properties into them, for single
 * objects, lists and Spring Data pages. convertPage calls convertList, which calls the private
 * convert for each element; convert copies either all properties except a listed set or only a
 * listed set. It also checks required properties, throwing BusinessException on the first missing
 * one, and collects one property from every bean in a collection through BeanUtil.
 */
package com.melnelor.bdf.base.common.helper;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.util.base.BeanUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

/**
 * 对象属性复制与转换工具。
 */
public final class BeanHelper {

    private BeanHelper() {
    }

    /**
     * 新建目标类的对象，复制同名属性；source 为 null 时返回 null。
     */
    public static <T> T copyProperties(Object source, Class<T> targetClass) {
        if (source == null) {
            return null;
        }
        // instantiateClass needs a concrete targetClass with a no-argument constructor; otherwise
        // Spring throws BeanInstantiationException.
        T target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target);
        return target;
    }

    public static <T> List<T> copyProperties(List<?> sources, Class<T> targetClass) {
        // Exclude mode with no listed properties copies every matching property, the same as the
        // single-object overload.
        return convertList(sources, targetClass, true);
    }

    /**
     * 只复制列出的属性。
     */
    public static void copyProperties(Object source, Object target, String... properties) {
        BeanWrapper from = new BeanWrapperImpl(source);
        BeanWrapper to = new BeanWrapperImpl(target);
        for (String property : properties) {
            // A listed name that cannot be read on source or written on target is skipped without
            // an error, so a misspelled name copies nothing.
            if (from.isReadableProperty(property) && to.isWritableProperty(property)) {
                to.setPropertyValue(property, from.getPropertyValue(property));
            }
        }
    }

    /**
     * @param exclude    为 true 时不复制列出的属性，为 false 时只复制列出的属性
     */
    public static <T> List<T> convertList(List<?> sources, Class<T> targetClass, boolean exclude, String... properties) {
        List<T> result = new ArrayList<T>();
        if (sources == null) {
            return result;
        }
        for (Object source : sources) {
            // A null element becomes a null entry, so the result has the same size and order as
            // sources.
            result.add(convert(source, targetClass, exclude, properties));
        }
        return result;
    }

    public static <T> Page<T> convertPage(Page<?> page, Class<T> targetClass) {
        return convertPage(page, targetClass, true);
    }

    public static <T> Page<T> convertPage(Page<?> page, Class<T> targetClass, boolean exclude, String... properties) {
        // PageRequest does not accept a size of 0, so a page of size 0 gets a null Pageable; the
        // total element count is still carried over.
        Pageable pageable = page.getSize() > 0 ? new org.springframework.data.domain.PageRequest(page.getNumber(), page.getSize()) : null;
        return new PageImpl<T>(convertList(page.getContent(), targetClass, exclude, properties), pageable, page.getTotalElements());
    }

    /**
     * 依次检查必填属性，第一个为 null 或空白的属性按 messagePattern（{0} 为属性名）抛出业务异常。
     */
    public static void checkNullable(Object bean, String[] requiredProperties, String messagePattern) {
        BeanWrapper wrapper = new BeanWrapperImpl(bean);
        for (String property : requiredProperties) {
            Object value = wrapper.getPropertyValue(property);
            // A string made only of whitespace, such as "  ", counts as missing, the same as null.
            if (value == null || (value instanceof String && ((String) value).trim().isEmpty())) {
                // Only the first missing property is reported, and its name fills {0}. For
                // example, with pattern "{0} is required", a missing "name" gives "name is
                // required".
                throw new BusinessException(messagePattern, property);
            }
        }
    }

    /**
     * 取每个对象的某个属性（没有 getter 时读字段）组成列表。
     */
    public static <T> List<T> copyPropertyToList(Collection<?> beans, Class<T> propertyType, String propertyName) {
        List<T> result = new ArrayList<T>();
        if (beans == null) {
            return result;
        }
        for (Object bean : beans) {
            // propertyType.cast throws ClassCastException if the value has a different type. A
            // null value is added as null.
            result.add(propertyType.cast(BeanUtil.getFieldValue(bean, propertyName)));
        }
        return result;
    }

    private static <T> T convert(Object source, Class<T> targetClass, boolean exclude, String... properties) {
        if (source == null) {
            return null;
        }
        T target = BeanUtils.instantiateClass(targetClass);
        if (exclude) {
            BeanUtils.copyProperties(source, target, properties);
        } else {
            // Include mode is implemented by ignoring everything else. If the target has
            // properties id, name and age and properties is {"name"}, then ignored becomes {id,
            // age, plus "class"}, and only name is copied.
            Set<String> ignored = new HashSet<String>();
            for (java.beans.PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(targetClass)) {
                ignored.add(pd.getName());
            }
            ignored.removeAll(Arrays.asList(properties));
            BeanUtils.copyProperties(source, target, ignored.toArray(new String[0]));
        }
        return target;
    }
}
