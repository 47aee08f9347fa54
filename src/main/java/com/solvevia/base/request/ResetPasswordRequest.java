/*
 * JSON body asking for a password-reset mail to this address.
 */
package com.solvevia.base.request;

import lombok.Data;

@Data
public class ResetPasswordRequest {
    private String email;
}
