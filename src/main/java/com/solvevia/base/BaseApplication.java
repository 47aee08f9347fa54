/*
 * Starts the Spring Boot application and, as a CommandLineRunner, seeds data once the context is
 * up. RoleSeeder runs before UserSeeder on every start, test contexts included, so seeded users
 * can be given the seeded roles.
 */
package com.solvevia.base;

import com.solvevia.base.seed.RoleSeeder;
import com.solvevia.base.seed.UserSeeder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class BaseApplication implements CommandLineRunner {

    @Autowired
    private RoleSeeder roleSeeder;

    @Autowired
    private UserSeeder userSeeder;

    public static void main(String[] args) {
        SpringApplication.run(BaseApplication.class, args);
    }

    /**
     * Roles first, so that the seeded users get them.
     */
    @Override
    public void run(String... args) {
        roleSeeder.run();
        userSeeder.run();
    }
}
