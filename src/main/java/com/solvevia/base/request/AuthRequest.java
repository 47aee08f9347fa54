/*
 * JSON body of a login request, read by JWTAuthenticationFilter.
 */
package com.solvevia.base.request;

import lombok.Data;

@Data
public class AuthRequest {
    private String username;

    private String password;
}
