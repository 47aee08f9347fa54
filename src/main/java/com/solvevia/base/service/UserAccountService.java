/*
 * Self-service account flows. Registration checks uniqueness, saves the user with the USER role
 * and a hashed password, then mails a confirmation link. Confirming that token enables the user. A
 * password reset saves a token and mails a link; confirming it stores the new hashed password and
 * deletes the token. Each link is baseUrl followed by a path and the token as a query parameter.
 */
package com.solvevia.base.service;

import com.solvevia.base.exception.ValidationException;
import com.solvevia.base.mapper.UserMapper;
import com.solvevia.base.model.ConfirmationToken;
import com.solvevia.base.model.ResetPasswordToken;
import com.solvevia.base.model.User;
import com.solvevia.base.repository.ConfirmationTokenRepository;
import com.solvevia.base.repository.ResetPasswordTokenRepository;
import com.solvevia.base.repository.RoleRepository;
import com.solvevia.base.repository.UserRepository;
import com.solvevia.base.request.ConfirmationTokenRequest;
import com.solvevia.base.request.ResetPasswordConfirmRequest;
import com.solvevia.base.request.ResetPasswordRequest;
import com.solvevia.base.request.UserAccountRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

@Service
public class UserAccountService extends BaseService {

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private RoleRepository roleRepository;

    @Autowired
    private UserService userService;

    @Autowired
    private ConfirmationTokenRepository confirmationTokenRepository;

    @Autowired
    private ResetPasswordTokenRepository resetPasswordTokenRepository;

    @Autowired
    private EmailSenderService emailSenderService;

    @Value("${silicon.front.baseurl}")
    private String baseUrl;

    /**
     * validateRegister may fill in the user name from the email, so it must run before mapping. If
     * no USER role exists, the user is saved with no role.
     */
    public User register(UserAccountRequest accountRequest) throws Exception {
        validateRegister(accountRequest);
        User user = UserMapper.INSTANCE.toUser(accountRequest);
        roleRepository.findByName("USER").ifPresent(role -> user.getRoles().add(role));
        user.setPassword(userService.encodePassword(accountRequest.getPassword()));
        User savedUser = userRepository.save(user);

        sendConfirmationEmail(savedUser);

        return savedUser;
    }

    /**
     * Unlike the String overload of sendResetPasswordEmail, an unknown email throws
     * ValidationException here instead of doing nothing.
     */
    public void resetPassword(ResetPasswordRequest request) throws Exception {
        User user = userRepository.findByEmailIgnoreCase(request.getEmail())
                .orElseThrow(() -> new ValidationException("The email is not registered."));

        sendResetPasswordEmail(user);
    }


    public void confirm(ConfirmationTokenRequest confirmationTokenRequest) {
        // An unknown token string throws ValidationException. Otherwise the token's user is
        // reloaded by email, ignoring case, and saved with enabled set.
        ConfirmationToken confirmationToken = confirmationTokenRepository.findByConfirmationToken(confirmationTokenRequest.getConfirmationToken())
                .orElseThrow(() -> new ValidationException("The link is invalid or broken!"));
        User user = userRepository.findByEmailIgnoreCase(confirmationToken.getUser().getEmail()).get();
        user.setEnabled(true);
        userRepository.save(user);
    }

    /**
     * Loads the user named by the current security context. Optional.get throws
     * NoSuchElementException if no username matches exactly.
     */
    public User get() {
        final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return userRepository.findByUsername(authentication.getName()).get();
    }

    /**
     * The new password is hashed and the user saved before the token is deleted, so a reset link
     * works once.
     */
    public void resetPasswordConfirm(ResetPasswordConfirmRequest confirmRequest) {
        ResetPasswordToken passwordToken = resetPasswordTokenRepository.findByResetPasswordToken(confirmRequest.getToken())
                .orElseThrow(() -> new ValidationException("The link is invalid or broken!"));

        passwordToken.getUser().setPassword(userService.encodePassword(confirmRequest.getPassword()));
        userRepository.save(passwordToken.getUser());
        resetPasswordTokenRepository.delete(passwordToken);
    }

    /**
     * Does nothing when no user has this email, ignoring case.
     */
    public void sendResetPasswordEmail(String email) {
        userRepository.findByEmailIgnoreCase(email).ifPresent(this::sendResetPasswordEmail);
    }

    public void sendConfirmationEmail(String email) {
        userRepository.findByEmailIgnoreCase(email).ifPresent(this::sendConfirmationEmail);
    }

    /**
     * The token is saved before mailing so that the link resolves. baseUrl must end with a slash,
     * because the path is appended directly: a base ending in / gives base +
     * reset-password?token=<value>.
     */
    private void sendResetPasswordEmail(User user) {
        ResetPasswordToken resetPasswordToken = new ResetPasswordToken(user);
        resetPasswordTokenRepository.save(resetPasswordToken);

        emailSenderService.sendEmail(user.getEmail(), "Reset password",
                "To reset your account password, please click here : "
                        + baseUrl
                        + "reset-password?token=" + resetPasswordToken.getResetPasswordToken());
    }

    private void sendConfirmationEmail(User user) {
        ConfirmationToken confirmationToken = new ConfirmationToken(user);
        confirmationTokenRepository.save(confirmationToken);

        emailSenderService.sendEmail(user.getEmail(), "Complete Registration!",
                "To confirm your account, please click here : "
                        + baseUrl
                        + "confirm-account?token=" + confirmationToken.getConfirmationToken());
    }

    /**
     * A null or empty user name is replaced by the email, so a blank name registers the email
     * value as the user name. The email check ignores case but the user name check does not; a
     * match on either throws ValidationException out of the lambda.
     */
    private void validateRegister(final UserAccountRequest accountRequest) throws Exception {
        accountRequest.setUserName((accountRequest.getUserName() != null && !accountRequest.getUserName().isEmpty()) ?
                accountRequest.getUserName() : accountRequest.getEmail());

        userRepository.findByEmailIgnoreCase(accountRequest.getEmail()).ifPresent(user -> {
            throw new ValidationException("This email already exist, please use another.");
        });
        userRepository.findByUsername(accountRequest.getUserName()).ifPresent(user -> {
            throw new ValidationException("This email already exist, please use another.");
        });
    }


}
