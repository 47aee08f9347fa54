/*
 * Repository for reset-password tokens with soft delete inherited. It finds one by its token
 * string and returns an empty Optional when none matches.
 */
package com.solvevia.base.repository;

import com.solvevia.base.model.ResetPasswordToken;

import java.util.Optional;

import org.springframework.stereotype.Repository;

@Repository
public interface ResetPasswordTokenRepository extends BaseRepository<ResetPasswordToken, Long> {

    Optional<ResetPasswordToken> findByResetPasswordToken(String resetPasswordToken);
}
