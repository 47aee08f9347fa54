/*
 * Role lookups by one name or by an array of names. Roles extend the plain paging repository, so
 * they get no disable or enable methods.
 */
package com.solvevia.base.repository;

import com.solvevia.base.model.Role;

import java.util.Optional;
import java.util.Set;

import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface RoleRepository extends PagingAndSortingRepository<Role, Long> {

    Set<Role> findAllByName(String[] name);

    Set<Role> findByNameIn(String[] rolesName);

    Optional<Role> findByName(String name);
}
