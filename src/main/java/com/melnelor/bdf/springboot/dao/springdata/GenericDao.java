/*
 * Runs JPQL and native SQL through the injected EntityManager, binding varargs as positional
 * parameters numbered from 1. The paged query first runs the listing with an offset and a limit.
 * It then derives a count query from the same JPQL, binds the same arguments, and wraps both
 * results in a Spring Data Page.
 */
package com.melnelor.bdf.springboot.dao.springdata;

import java.util.Map;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Repository;

/**
 * 通用查询：JPQL（位置参数 ?1..?n）的分页和不分页查询，以及原生 SQL 查询。
 */
@Repository
public class GenericDao {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * @param pageIndex 从 0 开始的页码
     */
    public Page query(int pageIndex, int pageSize, Class<?> entityClass, String jpql, Object... args) {
        Query query = bind(entityManager.createQuery(jpql, entityClass), args);
        // The offset is pageIndex times pageSize, so page 2 with size 10 starts at row 20.
        query.setFirstResult(pageIndex * pageSize).setMaxResults(pageSize);
        List content = query.getResultList();
        // The select clause up to the first word from is replaced and a trailing order by is
        // dropped; select u from User u where u.age > ?1 order by u.name becomes select count(*)
        // from User u where u.age > ?1.
        String countJpql = "select count(*) " + jpql.replaceFirst("(?is)^\\s*select\\s.*?\\bfrom\\b", "from").replaceAll("(?i)\\s+order\\s+by\\s+.*$", "");
        long total = (Long) bind(entityManager.createQuery(countJpql), args).getSingleResult();
        return new PageImpl(content, new PageRequest(pageIndex, pageSize), total);
    }

    public List query(Class<?> entityClass, String jpql, Object... args) {
        return bind(entityManager.createQuery(jpql, entityClass), args).getResultList();
    }

    /**
     * 原生 SQL 查询：参数为一个 Map 时按命名参数绑定，否则按位置 ?1..?n 绑定。
     */
    public List sqlQuery(Class<?> entityClass, String sql, Object... args) {
        Query query = entityManager.createNativeQuery(sql, entityClass);
        // A call with exactly one Map argument always takes the named-parameter path, each name
        // being String.valueOf of its key.
        if (args.length == 1 && args[0] instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) args[0]).entrySet()) {
                query.setParameter(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            bind(query, args);
        }
        return query.getResultList();
    }

    private Query bind(Query query, Object... args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                query.setParameter(i + 1, args[i]);
            }
        }
        return query;
    }
}
