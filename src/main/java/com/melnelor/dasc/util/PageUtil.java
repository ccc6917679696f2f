/*
 * Turns a one-based page number into a Spring Data Pageable.
 */
package com.melnelor.dasc.util;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/**
 * 分页工具。
 */
public final class PageUtil {

    private PageUtil() {
    }

    /**
     * @param pageIndex 页码，从 1 开始
     */
    public static Pageable getPageable(Integer pageIndex, Integer pageSize) {
        // Converts to a zero-based index: 1 becomes 0 and 3 becomes 2, while null, 0 or -5 fall
        // back to the first page, index 0.
        int index = pageIndex == null || pageIndex < 1 ? 0 : pageIndex - 1;
        return new PageRequest(index, pageSize);
    }
}
