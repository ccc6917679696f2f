package com.melnelor.dasc;

import java.util.List;

/**
 * 可排序的对象：给出某个对象所在排序范围内的全部对象，并保存新的排序号。由 {@link com.melnelor.dasc.util.SortUtil} 使用。
 *
 * @param <T> 排序的对象
 */
public interface SortModifier<T> {

    /**
     * 获取与 identity 所标识的对象处在同一排序范围的全部对象（包括它自己），按排序号升序。
     */
    List<T> getEntityInScope(String identity);

    /**
     * 对象的标识，与 getEntityInScope 的参数相对应。
     */
    String getSortIdentity(T entity);

    /**
     * 设置并保存对象的排序号。
     */
    void saveSortNo(T entity, int sortNo);
}
