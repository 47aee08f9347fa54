/*
 * Outward view of a User without the password; the roles are returned as full Role entities.
 */
package com.solvevia.base.responses;

import com.solvevia.base.model.Role;

import java.util.Set;

import lombok.Data;

@Data
public class UserResponse {
    private Long id;

    private String username;

    private String email;

    private boolean enabled;

    private Set<Role> roles;
}
