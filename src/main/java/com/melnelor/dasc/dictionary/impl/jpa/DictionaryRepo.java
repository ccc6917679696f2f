/*
 * Reads the dictionary items of one type, either as an ordered list or as the single preferred
 * item.
 */
package com.melnelor.dasc.dictionary.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

public interface DictionaryRepo extends GuidCrudRepository<DictionaryEntity, Integer> {

    /**
     * Ordered by sortNo, then id for equal sortNo; an unknown type returns an empty list.
     */
    List<DictionaryEntity> findByTypeNameOrderBySortNoAscIdAsc(String typeName);

    /**
     * 默认项优先，否则排序最前的一项
     */
    DictionaryEntity findFirstByTypeNameOrderByIsDefaultDescSortNoAscIdAsc(String typeName);
}
