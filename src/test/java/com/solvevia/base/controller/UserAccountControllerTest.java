/*
 * Runs the self-service account endpoints end to end through MockMvc: registration with a captcha
 * header, confirmation, resending, password reset and the profile lookup. Mail goes to an
 * in-process GreenMail SMTP server, and mailedToken pulls the token from the newest mail so that
 * later steps can post it back. Captcha responses are fetched over HTTP from a local token
 * service, which must be running before these tests start. Rows written by one test stay in the
 * database for the next, so each test uses its own names and addresses.
 */
package com.solvevia.base.controller;

import static com.solvevia.base.security.SecurityTest.login;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.solvevia.base.model.User;
import com.solvevia.base.repository.UserRepository;
import com.solvevia.base.security.SecurityTest;
import com.solvevia.base.service.UserService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Needs the reCAPTCHA stand-in (stubs/RecaptchaStub.java) on port 8081; the SMTP server is GreenMail's.
 */
@SpringBootTest
@AutoConfigureMockMvc
public class UserAccountControllerTest {

    /**
     * GreenMail's test SMTP setup, registered as a JUnit 5 extension so that the server runs
     * during the tests and collects every mail the application sends.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    @Autowired
    private MockMvc mvc;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private UserService userService;

    /** A captcha response from the stand-in, as the reCAPTCHA widget gives one to the browser. */
    private static String captcha(String query) throws Exception {
        // The query selects the kind of response to issue, such as the action or a low score, and
        // the body is returned as the response string.
        try (InputStream in = new URL("http://localhost:8081/token?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The JSON is built by concatenation, so the names passed in must not contain quotes; the
     * password is always "secret".
     */
    private ResultActions register(String userName, String email, String captcha) throws Exception {
        MockHttpServletRequestBuilder request = post("/register").contentType(MediaType.APPLICATION_JSON)
                .content("{\"userName\":\"" + userName + "\",\"email\":\"" + email + "\",\"password\":\"secret\"}");
        // A null captcha leaves the captcha-response header off, which is how a missing captcha is
        // tested.
        return mvc.perform(captcha == null ? request : request.header("captcha-response", captcha));
    }

    private ResultActions postJson(String path, String json) throws Exception {
        return mvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    /** The token of the last mail, which must have that subject and link. */
    private String mailedToken(String subject, String link) throws Exception {
        // Only the newest received mail is read, so call this right after the step that sent it.
        MimeMessage[] mails = greenMail.getReceivedMessages();
        MimeMessage mail = mails[mails.length - 1];
        assertThat(mail.getSubject()).isEqualTo(subject);
        // The group takes the word characters and hyphens after "?token=", which covers a UUID
        // string.
        Matcher matcher = Pattern.compile(Pattern.quote("http://localhost:4200/" + link + "?token=") + "([\\w-]+)")
                .matcher(GreenMailUtil.getBody(mail));
        assertThat(matcher.find()).isTrue();
        return matcher.group(1);
    }

    /**
     * Covers an empty user name, login refused before confirmation, an unknown token,
     * confirmation, and the profile read with the issued JWT.
     */
    @Test
    void registerConfirmLoginAndProfile() throws Exception {
        // An empty userName is passed, and the profile below shows that the email became the
        // username.
        register("", "ann@example.org", captcha("action=register")).andExpect(status().isOk());
        String token = mailedToken("Complete Registration!", "confirm-account");
        // The account is still disabled, so Spring Security refuses the login with 401.
        login(mvc, "ann@example.org", "secret").andExpect(status().isUnauthorized());

        // An unknown token is refused with 400, while the mailed one confirms the account.
        postJson("/confirm", "{\"confirmationToken\":\"unknown\"}").andExpect(status().isBadRequest());
        postJson("/confirm", "{\"confirmationToken\":\"" + token + "\"}").andExpect(status().isOk());
        String jwt = SecurityTest.token(mvc, "ann@example.org", "secret");
        // /user answers for the caller named in the JWT; the new account is enabled and holds the
        // USER role.
        mvc.perform(get("/user").header(HttpHeaders.AUTHORIZATION, jwt)).andExpect(status().isOk())
                .andExpect(jsonPath("$.username").value("ann@example.org"))
                .andExpect(jsonPath("$.email").value("ann@example.org"))
                .andExpect(jsonPath("$.enabled").value(true))
                .andExpect(jsonPath("$.roles[0].name").value("USER"));
    }

    @Test
    void registerKeepsTheUserNameAndRefusesASecondEmail() throws Exception {
        register("bert", "bert@example.org", captcha("action=register")).andExpect(status().isOk());
        User user = userRepository.findByEmailIgnoreCase("bert@example.org").get();
        assertThat(user.getUsername()).isEqualTo("bert");
        assertThat(user.isEnabled()).isFalse();

        // Emails are compared without regard to case, so the upper-case variant of the same
        // address is refused with 400.
        register("bert2", "BERT@example.org", captcha("action=register")).andExpect(status().isBadRequest());
    }

    @Test
    void registerRefusesAMissingOrRefusedCaptcha() throws Exception {
        // This response is accepted once below and then reused to show that a second use is
        // refused.
        String used = captcha("action=register");
        register("cleo", "cleo@example.org", used).andExpect(status().isOk());

        register("dora", "dora@example.org", null).andExpect(status().isBadRequest());
        // Each call is refused: a reused response, a response for the login action, and one with
        // score 0.1.
        register("dora", "dora@example.org", used).andExpect(status().isBadRequest());
        register("dora", "dora@example.org", captcha("action=login")).andExpect(status().isBadRequest());
        // None of the refused calls created the account.
        register("dora", "dora@example.org", captcha("action=register&score=0.1")).andExpect(status().isBadRequest());
        assertThat(userRepository.findByEmailIgnoreCase("dora@example.org")).isEmpty();
    }

    @Test
    void resendSendsANewConfirmation() throws Exception {
        register("emil", "emil@example.org", captcha("action=register")).andExpect(status().isOk());

        // The email is sent as a request parameter, not as JSON. Two mails are then expected: the
        // registration one and the resent one.
        mvc.perform(post("/register/resend-confirmation").param("email", "emil@example.org")).andExpect(status().isOk());
        assertThat(greenMail.getReceivedMessages()).hasSize(2);
        postJson("/confirm", "{\"confirmationToken\":\"" + mailedToken("Complete Registration!", "confirm-account") + "\"}")
                .andExpect(status().isOk());
        login(mvc, "emil", "secret").andExpect(status().isOk());
    }

    @Test
    void resetPasswordByMail() throws Exception {
        // The user is saved directly, already enabled and with an encoded password, so no
        // registration or captcha is needed.
        userRepository.save(User.builder().username("fay").email("fay@example.org").enabled(true)
                .password(userService.encodePassword("old-password")).build());

        // The reset mail's token and a new password are posted to the confirm endpoint.
        postJson("/password/reset", "{\"email\":\"fay@example.org\"}").andExpect(status().isOk());
        String token = mailedToken("Reset password", "reset-password");
        String confirm = "{\"token\":\"" + token + "\",\"password\":\"new-password\"}";
        postJson("/password/confirm", confirm).andExpect(status().isOk());

        // After the reset only the new password logs in, and the login here is by username.
        login(mvc, "fay", "new-password").andExpect(status().isOk());
        login(mvc, "fay", "old-password").andExpect(status().isUnauthorized());
        // A token that was already used is refused with 400.
        postJson("/password/confirm", confirm).andExpect(status().isBadRequest());
        ResultActions unknown = postJson("/password/reset", "{\"email\":\"nobody@example.org\"}")
                .andExpect(status().isBadRequest());
        // An unregistered address is refused with 400 and this exact message.
        assertThat(unknown.andReturn().getResolvedException()).hasMessage("The email is not registered.");
    }
}
