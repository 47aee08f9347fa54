/*
 * Tests the admin user endpoints and UserService and UserRepository directly, as the admin account
 * named by SecurityTest, whose JWT is fetched before each test. send attaches that token and, when
 * given, the UserRequest as JSON. request builds a body whose email is derived from the name, and
 * create goes through the service. Rows persist between tests, so list checks look for items
 * rather than exact contents. The id searches rely on the admin having a lower id than users
 * created later.
 */
package com.solvevia.base.controller;

import static com.solvevia.base.security.SecurityTest.ADMIN;
import static com.solvevia.base.security.SecurityTest.ADMIN_PASSWORD;
import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solvevia.base.model.ConfirmationToken;
import com.solvevia.base.model.User;
import com.solvevia.base.repository.ConfirmationTokenRepository;
import com.solvevia.base.repository.UserRepository;
import com.solvevia.base.request.UserRequest;
import com.solvevia.base.security.SecurityTest;
import com.solvevia.base.service.UserService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
public class UserControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private UserService userService;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private ConfirmationTokenRepository confirmationTokenRepository;

    @Autowired
    private PasswordEncoder passwordEncoder;

    private String admin;

    /**
     * Runs before every test, so send always has a current admin bearer header.
     */
    @BeforeEach
    void login() throws Exception {
        admin = SecurityTest.token(mvc, ADMIN, ADMIN_PASSWORD);
    }

    private ResultActions send(MockHttpServletRequestBuilder request, UserRequest body) throws Exception {
        request.header(HttpHeaders.AUTHORIZATION, admin);
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(new ObjectMapper().writeValueAsString(body));
        }
        return mvc.perform(request);
    }

    /**
     * The email is the user name plus a fixed domain, so distinct names give distinct emails.
     */
    private static UserRequest request(String userName, String password, String... roles) {
        UserRequest request = new UserRequest();
        request.setUserName(userName);
        request.setPassword(password);
        request.setEmail(userName + "@example.org");
        request.setRolesName(roles);
        return request;
    }

    private User create(String userName) throws Exception {
        return userService.create(request(userName, "password", "USER"));
    }

    @Test
    void listAndSearch() throws Exception {
        long id = create("frank").getId();

        // Size 100 is requested so that the new user and the admin fall on one page, even with
        // rows left by other tests.
        send(get("/users?page=0&size=100"), null).andExpect(status().isOk())
                .andExpect(jsonPath("$.content[*].username", hasItem("frank")))
                .andExpect(jsonPath("$.content[*].username", hasItem(ADMIN)));
        // "username:RAN" matches by case-insensitive substring, and exactly one stored user
        // contains it.
        send(get("/users").param("search", "username:RAN"), null)
                .andExpect(jsonPath("$.totalElements").value(1))
                .andExpect(jsonPath("$.content[0].username").value("frank"));
        // With the new user's id as the bound, "id<" excludes that user but includes the admin's
        // lower id.
        send(get("/users").param("search", "id<" + id), null)
                .andExpect(jsonPath("$.content[*].username", not(hasItem("frank"))))
                .andExpect(jsonPath("$.content[*].username", hasItem(ADMIN)));
        // "id>" with id minus one starts at the new user and leaves out the admin.
        send(get("/users").param("search", "id>" + (id - 1)), null)
                .andExpect(jsonPath("$.content[*].username", hasItem("frank")))
                .andExpect(jsonPath("$.content[*].username", not(hasItem(ADMIN))));
    }

    @Test
    void getOneOrNotFound() throws Exception {
        long id = create("gina").getId();

        send(get("/users/" + id), null).andExpect(status().isOk()).andExpect(jsonPath("$.username").value("gina"));
        // An id with no row is answered 404 through NotFoundException.
        send(get("/users/999999"), null).andExpect(status().isNotFound());
    }

    @Test
    void createEncodesPasswordAndSetsRoles() throws Exception {
        // Create answers with a message and the created object; the roles are resolved by name, in
        // any order.
        send(post("/users"), request("hank", "hank-password", "ADMIN", "USER")).andExpect(status().isOk())
                .andExpect(jsonPath("$.message").value("User created."))
                .andExpect(jsonPath("$.object.username").value("hank"))
                .andExpect(jsonPath("$.object.roles[*].name", containsInAnyOrder("ADMIN", "USER")));
        // The stored password is a BCrypt hash that matches the plain one.
        assertThat(passwordEncoder.matches("hank-password", userRepository.findByUsername("hank").get().getPassword())).isTrue();

        // Create with a null password is refused with 400 and this exact message, and nothing is
        // saved.
        ResultActions noPassword = send(post("/users"), request("ida", null, "USER")).andExpect(status().isBadRequest());
        assertThat(noPassword.andReturn().getResolvedException()).hasMessage("Password can't be null");
        assertThat(userRepository.findByUsername("ida")).isEmpty();
    }

    @Test
    void updateChangesTheUserAndKeepsItsPassword() throws Exception {
        long id = create("jack").getId();
        // The count taken here shows later that an update adds no row.
        long users = userRepository.count();

        // An update with a null password renames the user and replaces the roles with ADMIN alone,
        // keeping the same id.
        send(put("/users/" + id), request("jacky", null, "ADMIN")).andExpect(status().isOk())
                .andExpect(jsonPath("$.message").value("User updated."))
                .andExpect(jsonPath("$.object.id").value(id))
                .andExpect(jsonPath("$.object.username").value("jacky"))
                .andExpect(jsonPath("$.object.roles[*].name", contains("ADMIN")));
        assertThat(userRepository.count()).isEqualTo(users);
        // Because the password was null, the old password still matches.
        assertThat(passwordEncoder.matches("password", userRepository.findById(id).get().getPassword())).isTrue();

        // A non-null password on update is encoded and replaces the old one; an unknown id gives
        // 404.
        send(put("/users/" + id), request("jacky", "new-password", "ADMIN")).andExpect(status().isOk());
        assertThat(passwordEncoder.matches("new-password", userRepository.findById(id).get().getPassword())).isTrue();
        send(put("/users/999999"), request("nobody", null)).andExpect(status().isNotFound());
    }

    @Test
    void deleteRemovesTheUserAndItsTokens() throws Exception {
        User user = create("kate");
        // A confirmation token referencing the user is saved first, and the delete must still
        // succeed.
        confirmationTokenRepository.save(new ConfirmationToken(user));

        send(delete("/users/" + user.getId()), null).andExpect(status().isOk())
                .andExpect(jsonPath("$.message").value("User deleted."))
                .andExpect(jsonPath("$.object.username").value("kate"));
        assertThat(userRepository.findById(user.getId())).isEmpty();
        // Deleting the same id again gives 404.
        send(delete("/users/" + user.getId()), null).andExpect(status().isNotFound());
    }

    @Test
    void saveCreatesWithoutIdAndUpdatesWithIt() throws Exception {
        UserRequest request = request("liam", "password", "USER");
        // save without an id creates; with the created id it updates that same row, so the count
        // stays the same and the name changes.
        User created = userService.save(request);
        long users = userRepository.count();

        request.setId(created.getId());
        request.setUserName("liam2");
        request.setPassword(null);
        assertThat(userService.save(request).getId()).isEqualTo(created.getId());
        assertThat(userRepository.count()).isEqualTo(users);
        assertThat(userRepository.findById(created.getId()).get().getUsername()).isEqualTo("liam2");
    }

    @Test
    void disableAndEnableSetAndClearDeletedAt() throws Exception {
        User user = create("mia");

        // disable and enable set and clear deletedAt, and findById still returns the row, so
        // neither call deletes it.
        userRepository.disable(user.getId());
        assertThat(userRepository.findById(user.getId()).get().getDeletedAt()).isNotNull();
        userRepository.enable(user);
        assertThat(userRepository.findById(user.getId()).get().getDeletedAt()).isNull();

        // disableAll marks every row, including the admin; enableAll then clears them all again
        // for the tests that follow.
        userRepository.disableAll();
        assertThat(userRepository.findAll()).allMatch(u -> u.getDeletedAt() != null);
        userRepository.enableAll();
        assertThat(userRepository.findAll()).allMatch(u -> u.getDeletedAt() == null);
    }
}
