/*
 * Emptiness checks for collections that accept null: null counts as empty, and isNotEmpty is the
 * exact negation of isEmpty.
 */
package com.melnelor.dasc.util;

import java.util.Collection;

/**
 * 集合工具（null 安全）。
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
