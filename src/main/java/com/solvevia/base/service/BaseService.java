/*
 * Base for entity services: find loads one entity by id or fails with 404, and findAll runs a
 * paged search built from a search string.
 */
package com.solvevia.base.service;

import com.solvevia.base.exception.NotFoundException;
import com.solvevia.base.model.BaseModel;
import com.solvevia.base.repository.BaseRepository;
import com.solvevia.base.specifications.SpecificationBuilder;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public abstract class BaseService<T extends BaseModel, J extends BaseRepository<T, Long>> {

    /**
     * Subclasses assign it; find and findAll both dereference it, so it must be set before either
     * is called.
     */
    protected J repository;

    public T find(Long id) {
        // For id 999999 with no matching row, the message is "Not found: 999999" and the reply is
        // 404.
        return repository.findById(id).orElseThrow(() -> new NotFoundException("Not found: " + id));
    }

    /**
     * The search is read by SpecificationBuilder, e.g. "username:admin"; a null search finds all.
     */
    public Page<T> findAll(String search, Pageable pageable) {
        return repository.findAll(new SpecificationBuilder<T>().with(search).build(), pageable);
    }
}
