/*
 * Creates one enabled admin user with the ADMIN role, taking the password from an injected
 * property and storing it BCrypt-hashed. If that username already exists, nothing is changed, so a
 * new property value does not reset the password.
 */
package com.solvevia.base.seed;

import com.solvevia.base.model.User;
import com.solvevia.base.repository.RoleRepository;
import com.solvevia.base.repository.UserRepository;

import java.util.HashSet;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class UserSeeder implements BaseSeeder {

    @Autowired
    UserRepository userRepository;

    @Autowired
    RoleRepository roleRepository;

    @Value("${silicon.admin.password}")
    private String adminPassword;

    @Override
    public void run() {
        addUser("admin.user", adminPassword, "ADMIN");
    }


    /**
     * Roles are matched through findByNameIn, and names with no saved role are dropped. The role
     * seeder must therefore run first for the admin to receive ADMIN.
     */
    public void addUser(final String username, final String password, final String... roleName) {
        BCryptPasswordEncoder bCryptPasswordEncoder = new BCryptPasswordEncoder();
        Optional<User> optional = userRepository.findByUsername(username);

        if (optional.isEmpty()) {
            User user = User.builder()
                    .username(username)
                    .password(bCryptPasswordEncoder.encode(password))
                    .roles(new HashSet<>())
                    .enabled(true)
                    .build();

            roleRepository.findByNameIn(roleName).forEach(r -> user.getRoles().add(r));
            userRepository.save(user);
        }
    }

}
