/*
 * Base Spring Data JPA repository interface for entities that have a guid column, adding guid
 * lookups to JpaRepository. @NoRepositoryBean stops Spring from creating an instance of it;
 * concrete repositories extend it.
 */
package com.melnelor.bdf.springboot.dao.springdata;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * 带 guid 的实体的仓库基接口。
 */
@NoRepositoryBean
public interface GuidCrudRepository<T, ID extends Serializable> extends JpaRepository<T, ID> {

    /**
     * Spring Data derives the query from the method name, so this matches on the guid property
     * exactly.
     */
    T findByGuid(String guid);

    @Override
    List findAll(Sort sort);

    /**
     * This is used by GenericDmnImpl for single guid lookups and for each batch of findByBigGuids.
     */
    List<T> findByGuidIn(Collection<String> guids);

    List<T> findByGuidIn(Collection<String> guids, Sort sort);
}
