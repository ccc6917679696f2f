/*
 * Reads a named value from an object by reflection. It uses a declared field from the class or any
 * superclass, and falls back to a bean getter when no such field exists.
 */
package com.melnelor.bdf.util.base;

import java.lang.reflect.Field;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.ReflectionUtils;

/**
 * 反射读取对象的字段值：先找声明的字段（含父类），没有时用 getter。
 */
public final class BeanUtil {

    private BeanUtil() {
    }

    public static Object getFieldValue(Object bean, String fieldName) {
        // findField also searches superclasses. A null bean fails here with a
        // NullPointerException.
        Field field = ReflectionUtils.findField(bean.getClass(), fieldName);
        if (field == null) {
            // With no field, the getter is used; a name that is neither a field nor a readable
            // property makes BeanWrapperImpl throw.
            return new BeanWrapperImpl(bean).getPropertyValue(fieldName);
        }
        // Making the field accessible lets private fields be read directly, which bypasses any
        // logic in a getter.
        ReflectionUtils.makeAccessible(field);
        return ReflectionUtils.getField(field, bean);
    }
}
