/*
 * JSON body of an account confirmation, carrying the mailed token value.
 */
package com.solvevia.base.request;

import lombok.Data;

@Data
public class ConfirmationTokenRequest {
    private String confirmationToken;
}
