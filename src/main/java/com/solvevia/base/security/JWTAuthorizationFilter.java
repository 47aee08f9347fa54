/*
 * Runs once per request, ahead of the login filter. When the Authorization header carries a bearer
 * token, it loads the user named in the token through UserService and puts TokenProvider's
 * authentication into the security context. In every case the request then continues down the
 * chain, authenticated or not.
 */
package com.solvevia.base.security;

import com.solvevia.base.service.UserService;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Authenticates a request that carries "Authorization: Bearer token".
 */
public class JWTAuthorizationFilter extends OncePerRequestFilter {

    static final String BEARER = "Bearer ";

    private final UserService userService;

    public JWTAuthorizationFilter(UserService userService) {
        this.userService = userService;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String header = request.getHeader(HttpHeaders.AUTHORIZATION);
        // The prefix check is exact and case-sensitive: for "Bearer abc" the token is "abc", while
        // "bearer abc" or a header without the space is skipped, and the request stays anonymous.
        if (header != null && header.startsWith(BEARER)) {
            String token = header.substring(BEARER.length());
            // The user is fetched from UserService again on every bearer request, so TokenProvider
            // receives the account as it is currently stored.
            UserDetails userDetails = userService.loadUserByUsername(TokenProvider.getUserName(token));
            SecurityContextHolder.getContext().setAuthentication(TokenProvider.getAuthentication(token, userDetails));
        }
        chain.doFilter(request, response);
    }
}
