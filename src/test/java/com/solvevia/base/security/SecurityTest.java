/*
 * Exercises the application's security through MockMvc against the full Spring context: JSON login
 * at /login, the bearer token returned in the Authorization header, role checks on /users and
 * /user, CORS preflight answers and the API docs listing. The public static login and token
 * helpers let other tests get a header value to send with their own requests; token fails unless
 * the login answers 200.
 */
package com.solvevia.base.security;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.solvevia.base.seed.UserSeeder;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
public class SecurityTest {

    /**
     * Logging in with these credentials must succeed when the tests start, since several tests ask
     * for an admin token without seeding anyone first.
     */
    public static final String ADMIN = "admin.user";
    public static final String ADMIN_PASSWORD = "CHANGE_ME_PASSWORD";

    @Autowired
    private MockMvc mvc;

    @Autowired
    private UserSeeder userSeeder;

    public static ResultActions login(MockMvc mvc, String username, String password) throws Exception {
        // Username and password are pasted into the JSON body unescaped, so a value holding a
        // quote or backslash would give a different or malformed body.
        return mvc.perform(post("/login").contentType(MediaType.APPLICATION_JSON)
                .content("{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}"));
    }

    /** The Authorization header value of a good login. */
    public static String token(MockMvc mvc, String username, String password) throws Exception {
        return login(mvc, username, password).andExpect(status().isOk()).andReturn().getResponse()
                .getHeader(HttpHeaders.AUTHORIZATION);
    }

    @Test
    void loginGivesTokenAndWrongPasswordIsRefused() throws Exception {
        String token = token(mvc, ADMIN, ADMIN_PASSWORD);
        assertThat(token).startsWith("Bearer ");
        // substring(7) drops the seven characters of "Bearer ", so only the raw token reaches
        // TokenProvider.
        assertThat(TokenProvider.getUserName(token.substring(7))).isEqualTo(ADMIN);

        // A refused login must not return a token header along with the 401.
        login(mvc, ADMIN, "wrong").andExpect(status().isUnauthorized())
                .andExpect(header().doesNotExist(HttpHeaders.AUTHORIZATION));
    }

    @Test
    void securedChecksThePermissionsOfTheRoles() throws Exception {
        // The plain user gets only the USER role, which lets /user through but not /users.
        userSeeder.addUser("plain.user", "plain-password", "USER");
        String user = token(mvc, "plain.user", "plain-password");

        mvc.perform(get("/users").header(HttpHeaders.AUTHORIZATION, token(mvc, ADMIN, ADMIN_PASSWORD)))
                .andExpect(status().isOk());
        mvc.perform(get("/users").header(HttpHeaders.AUTHORIZATION, user)).andExpect(status().isForbidden());
        mvc.perform(get("/user").header(HttpHeaders.AUTHORIZATION, user)).andExpect(status().isOk());
        // With no Authorization header the answer is 401, not the 403 that a valid token lacking
        // the permission gets.
        mvc.perform(get("/users")).andExpect(status().isUnauthorized());
    }

    @Test
    void preflightIsAnsweredWithCorsHeaders() throws Exception {
        // A preflight carries Origin and Access-Control-Request-Method but no token, yet it must
        // get 200 with the wildcard allowed origin.
        mvc.perform(options("/users").header(HttpHeaders.ORIGIN, "http://front.example")
                .header(HttpHeaders.ACCESS_CONTROL_REQUEST_METHOD, "GET"))
                .andExpect(status().isOk())
                .andExpect(header().string(HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN, "*"));
    }

    @Test
    void apiDocsListLogin() throws Exception {
        mvc.perform(get("/v2/api-docs")).andExpect(status().isOk()).andExpect(content().string(containsString("\"/login\"")));
    }
}
