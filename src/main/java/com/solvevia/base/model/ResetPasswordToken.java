/*
 * Entity that ties a random UUID string to one User for a password reset; the foreign key is
 * declared ON DELETE CASCADE.
 */
package com.solvevia.base.model;

import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

import lombok.Getter;
import lombok.NoArgsConstructor;

@Entity
@Getter
@NoArgsConstructor
public class ResetPasswordToken extends BaseModel {

    private String resetPasswordToken;

    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    private User user;

    /**
     * A new random value is drawn on every call; the no-argument constructor is left for JPA.
     */
    public ResetPasswordToken(User user) {
        this.user = user;
        this.resetPasswordToken = UUID.randomUUID().toString();
    }
}
