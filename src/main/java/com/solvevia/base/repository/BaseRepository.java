/*
 * Base Spring Data repository that adds soft delete. disable stamps deletedAt with the database
 * time and enable sets it back to NULL, so rows are updated in place, not removed.
 */
package com.solvevia.base.repository;

import com.solvevia.base.model.BaseModel;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.PagingAndSortingRepository;

@NoRepositoryBean
public interface BaseRepository<T extends BaseModel, ID> extends PagingAndSortingRepository<T, ID>,
        JpaSpecificationExecutor<T> {

    /**
     * #{#entityName} resolves to each subinterface's own entity, so one query serves every
     * repository. ?1 binds the id argument.
     */
    @Query("update #{#entityName} e set e.deletedAt = NOW() where e.id = ?1")
    @Transactional
    @Modifying
    void disable(Long id);

    @Transactional
    default void disable(T entity) {
        disable(entity.getId());
    }

    /**
     * Runs one update query per entity, by id, in iteration order. An empty iterable runs no
     * query.
     */
    @Transactional
    default void disable(Iterable<? extends T> entities) {
        entities.forEach(entity -> {
            this.disable(entity.getId());
        });
    }

    /**
     * This query has no where clause, so it stamps every row of the entity. Rows that are already
     * disabled get a fresh timestamp.
     */
    @Query("update #{#entityName} e set e.deletedAt = NOW()")
    @Transactional
    @Modifying
    void disableAll();

    @Query("update #{#entityName} e set e.deletedAt = NULL where e.id = ?1")
    @Transactional
    @Modifying
    void enable(Long id);

    @Transactional
    default void enable(T entity) {
        enable(entity.getId());
    }

    @Transactional
    default void enable(Iterable<? extends T> entities) {
        entities.forEach(entity -> {
            this.enable(entity.getId());
        });
    }

    @Query("update #{#entityName} e set e.deletedAt = NULL")
    @Transactional
    @Modifying
    void enableAll();
}
