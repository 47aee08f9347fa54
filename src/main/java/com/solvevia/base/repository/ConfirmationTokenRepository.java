package com.solvevia.base.repository;

import com.solvevia.base.model.ConfirmationToken;

import org.springframework.stereotype.Repository;

@Repository
public interface ConfirmationTokenRepository extends BaseRepository<ConfirmationToken, Long> {

    ConfirmationToken findByConfirmationToken(String confirmationToken);
}
