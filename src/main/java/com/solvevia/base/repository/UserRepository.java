/*
 * User lookups by username, exact or ignoring case, and by email ignoring case. Each returns an
 * empty Optional when no user matches.
 */
package com.solvevia.base.repository;

import com.solvevia.base.model.User;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends BaseRepository<User, Long> {

    Optional<User> findByUsername(String username);

    Optional<User> findByUsernameIgnoreCase(String username);

    Optional<User> findByEmailIgnoreCase(String email);

}
