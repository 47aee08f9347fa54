/*
 * Unchecked exception for bad client input, thrown by the captcha check among others; tests read
 * its message from the resolved exception.
 */
package com.solvevia.base.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * A client's mistake; answered 400 with the message.
 */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class ValidationException extends RuntimeException {
    public ValidationException(String message) {
        super(message);
    }
}
