/*
 * Base for request-driven services. save routes a request to the subclass's update when it carries
 * an id, and to create otherwise.
 */
package com.solvevia.base.service;

import com.solvevia.base.model.BaseModel;
import com.solvevia.base.repository.BaseRepository;
import com.solvevia.base.request.BaseRequest;

import java.util.Optional;

public abstract class BaseRepositoryRequestService <T extends BaseModel, J extends BaseRepository<T, Long>, K extends BaseRequest<T>> extends BaseService<T, J> {

    public abstract T create(K request) throws Exception;
    public abstract T update(Long id, K entity) throws Exception;

    public T save(K request) throws Exception {
        // An id that matches no row still goes to update, and the subclass decides what happens
        // then.
        if (Optional.ofNullable(request.getId()).isPresent()) {
            return update(request.getId(), request);
        } else {
            return create(request);
        }
    }
}
