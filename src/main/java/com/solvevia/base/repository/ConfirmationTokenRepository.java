/*
 * Repository for confirmation tokens with soft delete inherited. It looks a token up by its string
 * and returns empty when none matches.
 */
package com.solvevia.base.repository;

import com.solvevia.base.model.ConfirmationToken;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public interface ConfirmationTokenRepository extends BaseRepository<ConfirmationToken, Long> {

    Optional<ConfirmationToken> findByConfirmationToken(String confirmationToken);
}
