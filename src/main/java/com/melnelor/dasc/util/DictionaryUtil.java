/*
 * Spring component that gives static access to dictionary lookups by storing the injected
 * repository in a static field. The static methods work only after Spring has created this bean
 * and called the setter; until then the field is null.
 */
package com.melnelor.dasc.util;

import com.melnelor.dasc.dictionary.impl.jpa.DictionaryEntity;
import com.melnelor.dasc.dictionary.impl.jpa.DictionaryRepo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 字典工具：静态方法读取字典表，仓库由Spring注入到静态字段
 */
@Component
public class DictionaryUtil {

    /**
     * Shared by all callers; Spring sets it once through the setter below.
     */
    private static DictionaryRepo dictionaryRepo;

    @Autowired
    public void setDictionaryRepo(DictionaryRepo dictionaryRepo) {
        DictionaryUtil.dictionaryRepo = dictionaryRepo;
    }

    /**
     * 获取某类型的全部字典项，按排序号
     * @param typeName 字典类型
     * @return 字典项
     */
    public static List<DictionaryEntity> getDictionaryByTypeName(String typeName) {
        // Orders by sort number, then by id, so items with equal sort numbers still come back in a
        // fixed order.
        return dictionaryRepo.findByTypeNameOrderBySortNoAscIdAsc(typeName);
    }

    /**
     * 获取某类型的默认字典项，没有标记默认项时取排序最前的一项
     * @param typeName 字典类型
     * @return 字典项
     */
    public static DictionaryEntity getDefaultDictionaryByTypeName(String typeName) {
        // IsDefault is sorted descending, so a row marked as default comes first; when no row is
        // marked, sort number and then id decide.
        return dictionaryRepo.findFirstByTypeNameOrderByIsDefaultDescSortNoAscIdAsc(typeName);
    }
}
