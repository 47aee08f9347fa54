package com.solvevia.base.request;

/**
 * A request for an entity of type T; an id means the entity already exists.
 */
public interface BaseRequest<T> {
    Long getId();
}
