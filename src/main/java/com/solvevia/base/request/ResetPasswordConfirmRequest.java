/*
 * JSON body that completes a reset: the mailed token and the new password.
 */
package com.solvevia.base.request;

import lombok.Data;

@Data
public class ResetPasswordConfirmRequest {
    private String token;

    private String password;
}
