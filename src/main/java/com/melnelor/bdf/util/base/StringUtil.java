/*
 * Null-safe string checks that delegate to Apache Commons Lang StringUtils.
 */
package com.melnelor.bdf.util.base;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具（null 安全）。
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * A string is empty only when it is null or "". A string of spaces, " ", is not empty, but
     * isBlank treats it as blank.
     */
    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return StringUtils.isNotEmpty(str);
    }

    public static boolean isBlank(String str) {
        return StringUtils.isBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return StringUtils.isNotBlank(str);
    }

    /**
     * Two nulls are equal. A null compared with any non-null string is not equal.
     */
    public static boolean equals(String a, String b) {
        return StringUtils.equals(a, b);
    }

    /**
     * 按分隔符拆分，去掉空的部分；str 为 null 时返回 null。
     */
    public static String[] split(String str, String separator) {
        // Each character of separator is its own separator, not a substring, and consecutive
        // separators produce no empty parts. For example, "a;b,,c" with ",;" gives ["a","b","c"].
        return StringUtils.split(str, separator);
    }
}
