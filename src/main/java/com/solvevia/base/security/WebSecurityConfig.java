/*
 * Configures stateless security: BCrypt password hashing, @Secured method checks, a 401 entry
 * point, the JSON login filter and the bearer-token filter. JWTAuthenticationFilter issues tokens,
 * and JWTAuthorizationFilter turns them back into an authentication on later requests.
 */
package com.solvevia.base.security;

import com.solvevia.base.service.UserService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Every path is open to the filters; @Secured checks the permission names as they stand. An
 * anonymous caller holds BASE_USER_REGISTER, so that a visitor can register.
 */
@Configuration
@EnableMethodSecurity(securedEnabled = true)
public class WebSecurityConfig {

    /**
     * Each encode uses a fresh salt, so the same password gives different hashes; stored hashes
     * must be checked with matches, as the tests do.
     */
    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http, AuthenticationConfiguration authenticationConfiguration,
                                           UserService userService) throws Exception {
        // With STATELESS, no security state is kept between requests, so every call after login
        // must send the bearer header. CSRF protection is off, so POSTs need no CSRF token. An
        // anonymous call to a secured method reaches the entry point and gets a bare 401. The
        // bearer filter is placed before UsernamePasswordAuthenticationFilter, and addFilter puts
        // the login filter, a subclass of it, at that filter's position.
        return http.cors().and().csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
                .anonymous().authorities(BasePermissions.BASE_USER_REGISTER).and()
                .exceptionHandling().authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED)).and()
                .addFilter(new JWTAuthenticationFilter(authenticationConfiguration.getAuthenticationManager()))
                .addFilterBefore(new JWTAuthorizationFilter(userService), UsernamePasswordAuthenticationFilter.class)
                .build();
    }
}
