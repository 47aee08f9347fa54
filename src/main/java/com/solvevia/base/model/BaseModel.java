/*
 * Mapped superclass that gives every entity a generated Long id, an optimistic-lock version, and
 * day-precision dates that Hibernate stamps on insert and update.
 */
package com.solvevia.base.model;

import java.time.LocalDate;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@MappedSuperclass
public abstract class BaseModel {

    @Id
    @GeneratedValue
    private Long id;

    /**
     * JPA raises the version on each update, and an update that carries a stale version fails with
     * an optimistic locking error.
     */
    @Version
    private Long version;

    @CreationTimestamp
    private LocalDate creadetAt;

    @UpdateTimestamp
    private LocalDate modifiedAt;

    /**
     * Null while the row is active; the repository's disable and enable calls set and clear it, as
     * the tests check.
     */
    private LocalDate deletedAt;
}
