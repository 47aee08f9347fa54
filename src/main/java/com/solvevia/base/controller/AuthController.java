/*
 * Declares POST /login with an AuthRequest body so the login endpoint appears in the Swagger API
 * description; by the method's own message, authentication itself is handled by Spring Security
 * filters, and reaching this body throws.
 */
package com.solvevia.base.controller;

import com.solvevia.base.request.AuthRequest;

import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AuthController extends BaseController {

	@PostMapping(value = "/login")
	@ApiOperation("Login.")
	public void fakeLogin(@RequestBody AuthRequest userData) {
		throw new IllegalStateException("This method shouldn't be called. It's implemented by Spring Security filters.");
	}
}
