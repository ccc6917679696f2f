/*
 * Contract for domain services that store and find entities by id or guid. load methods throw
 * BusinessException when nothing is found, while get methods return null. GenericDmnImpl
 * implements every method here except getEntityName.
 */
package com.melnelor.bdf.springboot.domain.springdata;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Sort;

/**
 * 领域服务基接口：按 id、guid 的存取。load* 找不到时抛出业务异常，get* 找不到时返回 null。
 */
public interface GenericDmn<T, ID extends Serializable> {

    /**
     * GenericDmnImpl puts this name into its not-found messages for loadById and loadByGuid.
     */
    String getEntityName();

    T save(T entity);

    List<T> save(Iterable<? extends T> entities);

    void delete(T entity);

    void delete(Iterable<? extends T> entities);

    T getById(ID id);

    T loadById(ID id);

    T getByGuid(String guid);

    T loadByGuid(String guid);

    boolean existsById(ID id);

    boolean existsByGuid(String guid);

    /**
     * The find methods return raw Lists, so callers must cast the elements to the entity type.
     */
    List findAll();

    List findByIds(Collection<ID> ids);

    List findByGuids(Collection<String> guids);

    List findByGuids(Collection<String> guids, Sort sort);

    /**
     * 与 findByGuids 相同，guid 很多时分批查询。
     */
    List findByBigGuids(Collection<String> guids);
}
