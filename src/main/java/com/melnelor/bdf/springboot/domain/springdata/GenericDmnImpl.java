/*
 * Abstract implementation of GenericDmn that forwards every call to the repository returned by
 * getRepository. It adds null and empty checks before queries, and turns a missing entity into a
 * BusinessException that includes getEntityName. findByBigGuids splits a large guid collection
 * into batches of BATCH_SIZE and concatenates the results. Subclasses supply only the repository
 * and the entity name.
 */
package com.melnelor.bdf.springboot.domain.springdata;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Sort;

/**
 * 领域服务基类，存取都交给 {@link #getRepository()}。
 */
public abstract class GenericDmnImpl<T, ID extends Serializable> implements GenericDmn<T, ID> {

    /**
     * This caps how many guids go into one IN query. For example, 2500 guids run as three queries
     * of 1000, 1000 and 500.
     */
    private static final int BATCH_SIZE = 1000;

    public abstract GuidCrudRepository<T, ID> getRepository();

    @Override
    public T save(T entity) {
        return getRepository().save(entity);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> save(Iterable<? extends T> entities) {
        // The cast is unchecked but holds, because every element is a T.
        return getRepository().save((Iterable<T>) entities);
    }

    @Override
    public void delete(T entity) {
        getRepository().delete(entity);
    }

    @Override
    public void delete(Iterable<? extends T> entities) {
        getRepository().delete(entities);
    }

    @Override
    public T getById(ID id) {
        // A null id returns null without calling findOne, which would reject null.
        return id == null ? null : getRepository().findOne(id);
    }

    @Override
    public T loadById(ID id) {
        T entity = getById(id);
        if (entity == null) {
            // MessageFormat formats an Integer id with grouping separators, so id 1234 appears as
            // "1,234" in the message.
            throw new BusinessException("id为[{0}]的{1}不存在", id, getEntityName());
        }
        return entity;
    }

    @Override
    public T getByGuid(String guid) {
        return guid == null ? null : getRepository().findByGuid(guid);
    }

    @Override
    public T loadByGuid(String guid) {
        T entity = getByGuid(guid);
        if (entity == null) {
            throw new BusinessException("guid为[{0}]的{1}不存在", guid, getEntityName());
        }
        return entity;
    }

    @Override
    public boolean existsById(ID id) {
        // A null id is reported as not existing, without a query.
        return id != null && getRepository().exists(id);
    }

    @Override
    public boolean existsByGuid(String guid) {
        // This loads the whole entity just to test whether it exists. A null guid gives false.
        return getByGuid(guid) != null;
    }

    @Override
    public List findAll() {
        return getRepository().findAll();
    }

    @Override
    public List findByIds(Collection<ID> ids) {
        // A null or empty collection returns a new empty list without querying, which avoids
        // sending an empty IN clause.
        if (ids == null || ids.isEmpty()) {
            return new ArrayList<T>();
        }
        return getRepository().findAll(ids);
    }

    @Override
    public List findByGuids(Collection<String> guids) {
        if (guids == null || guids.isEmpty()) {
            return new ArrayList<T>();
        }
        return getRepository().findByGuidIn(guids);
    }

    @Override
    public List findByGuids(Collection<String> guids, Sort sort) {
        if (guids == null || guids.isEmpty()) {
            return new ArrayList<T>();
        }
        return getRepository().findByGuidIn(guids, sort);
    }

    @Override
    public List findByBigGuids(Collection<String> guids) {
        List<T> result = new ArrayList<T>();
        if (guids == null) {
            return result;
        }
        // Copying into a list allows subList slicing, and it keeps duplicates and the iteration
        // order. An empty collection skips the loop and returns an empty list.
        List<String> all = new ArrayList<String>(guids);
        for (int from = 0; from < all.size(); from += BATCH_SIZE) {
            // Math.min caps the last slice. Results are added in batch order with no removal of
            // duplicates, and the order within each batch is whatever the query returns.
            result.addAll(getRepository().findByGuidIn(all.subList(from, Math.min(from + BATCH_SIZE, all.size()))));
        }
        return result;
    }
}
