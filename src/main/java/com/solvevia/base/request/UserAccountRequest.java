/*
 * JSON body of self-registration; per the tests, an empty userName makes the email the username.
 */
package com.solvevia.base.request;

import lombok.Data;

@Data
public class UserAccountRequest {
    private String userName;

    private String email;

    private String password;
}
