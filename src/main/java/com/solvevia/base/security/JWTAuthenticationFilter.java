/*
 * Handles the login request. It reads the username and password from a JSON body, has the
 * AuthenticationManager check them, and on success puts a TokenProvider JWT, with the BEARER
 * prefix of JWTAuthorizationFilter, into the response's Authorization header. Clients send that
 * header back on later requests, where JWTAuthorizationFilter reads it.
 */
package com.solvevia.base.security;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solvevia.base.request.AuthRequest;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * Answers POST /login with the JSON of AuthRequest: a JWT in the Authorization header, or 401.
 */
public class JWTAuthenticationFilter extends UsernamePasswordAuthenticationFilter {

    public JWTAuthenticationFilter(AuthenticationManager authenticationManager) {
        super(authenticationManager);
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) {
        try {
            // The credentials come from the JSON body rather than from the form parameters the
            // parent class reads, and a new ObjectMapper is built for each attempt.
            AuthRequest authRequest = new ObjectMapper().readValue(request.getInputStream(), AuthRequest.class);
            return getAuthenticationManager().authenticate(
                    new UsernamePasswordAuthenticationToken(authRequest.getUsername(), authRequest.getPassword()));
        } catch (IOException e) {
            // Wrapping the read error as an AuthenticationException sends it through the parent's
            // failure handling, so an unreadable body gets the same 401 as wrong credentials.
            throw new AuthenticationServiceException("Unreadable login request", e);
        }
    }

    @Override
    protected void successfulAuthentication(HttpServletRequest request, HttpServletResponse response,
                                            FilterChain chain, Authentication authentication) {
        // The parent method is not called, so the security context is left untouched and the chain
        // does not continue. The response ends here with a 200 status, this header and an empty
        // body.
        response.addHeader(HttpHeaders.AUTHORIZATION, JWTAuthorizationFilter.BEARER + TokenProvider.generateToken(authentication));
    }
}
