/*
 * Exposes the self-service account endpoints: registration, email confirmation, resending the
 * confirmation, and the two-step password reset. Each handler passes its validated input to
 * UserAccountService and answers with a message-only response from BaseController, except the
 * profile, which returns the service's result. The expected order is register, then confirm with
 * the token from the email before logging in. A password reset is requested first and then
 * completed with a ResetPasswordConfirmRequest.
 */
package com.solvevia.base.controller;

import com.solvevia.base.recaptcha.Recaptcha;
import com.solvevia.base.request.ConfirmationTokenRequest;
import com.solvevia.base.request.ResetPasswordConfirmRequest;
import com.solvevia.base.request.ResetPasswordRequest;
import com.solvevia.base.request.UserAccountRequest;
import com.solvevia.base.service.UserAccountService;

import javax.validation.Valid;
import javax.validation.constraints.Email;
import javax.ws.rs.QueryParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.annotation.Secured;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Validated
public class UserAccountController extends BaseController {
	@Autowired
	UserAccountService userAccountService;

	@RequestMapping(value = "/register", method = RequestMethod.POST)
	@Secured("BASE_USER_REGISTER")
	@Recaptcha
	public ResponseEntity<?> register(@Valid @RequestBody UserAccountRequest userAccountRequest) throws Exception {
		userAccountService.register(userAccountRequest);
		return response("User register, please check your email");
	}

	@RequestMapping(value = "/user", method = RequestMethod.GET)
	@Secured("BASE_USER_PROFILE")
	public ResponseEntity<?> profile() throws Exception {
		return response(userAccountService.get());
	}

	@RequestMapping(value = "/confirm", method = RequestMethod.POST)
	public ResponseEntity<?> confirmation(@Valid @RequestBody ConfirmationTokenRequest confirmationTokenRequest)
			throws Exception {
		userAccountService.confirm(confirmationTokenRequest);
		return response("User email acoount confirmed, now you can login.");
	}

	@RequestMapping(value = "/register/resend-confirmation", method = RequestMethod.POST)
	@Secured("BASE_USER_REGISTER")
	public ResponseEntity<?> resendConfirmationEmail(@Valid @Email @QueryParam("email") String email) throws Exception {
		userAccountService.sendConfirmationEmail(email);
		return response("Another email was sended, please check your email");
	}

	@RequestMapping(value = "/password/reset", method = RequestMethod.POST)
	public ResponseEntity<?> resetPassword(@Valid @RequestBody ResetPasswordRequest request) throws Exception {
		userAccountService.resetPassword(request);
		return response("Reset password email was sent, please check your email");
	}

	@RequestMapping(value = "/password/confirm", method = RequestMethod.POST)
	public ResponseEntity<?> confirmResetPassword(@Valid @RequestBody ResetPasswordConfirmRequest request)
			throws Exception {
		userAccountService.resetPasswordConfirm(request);
		return response("Password updated.");
	}

}
