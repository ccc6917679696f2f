/*
 * Array helper whose isEmpty treats null and zero-length arrays alike as empty.
 */
package com.melnelor.bdf.util.base;

/**
 * 数组工具（null 安全）。
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
