/*
 * Issues and reads HS256-signed JWTs. generateToken puts the authenticated name in the subject,
 * with issuer and an eight-hour expiry. getUserName verifies the token with the same secret and
 * returns that subject.
 */
package com.solvevia.base.security;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.JwtParser;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetails;

public class TokenProvider {

    /**
     * Read once at class load from the JWT_SECRET environment variable. A changed value needs a
     * restart, and tokens signed with the old value then fail to parse.
     */
    private static final String TOKEN_SECRET = System.getenv().getOrDefault("JWT_SECRET", "JWT_SECRET_PLACEHOLDER");
    private static final String ISSUER = "ISSUER";
    // 8 hours
    private static final long EXPIRATION_TIME_MILLIS = 28800000L;

    private TokenProvider() {
    }

    public static String generateToken(Authentication authentication) {
        return Jwts.builder()
                .setSubject(authentication.getName())
                .signWith(SignatureAlgorithm.HS256, TOKEN_SECRET)
                .setIssuedAt(new Date(System.currentTimeMillis()))
                .setIssuer(ISSUER)
                .setExpiration(new Date(System.currentTimeMillis() + EXPIRATION_TIME_MILLIS))
                .compact();
    }


    /**
     * Builds an already-authenticated token with userDetails as principal, its authorities, and an
     * empty credential.
     */
    public static UsernamePasswordAuthenticationToken getAuthentication(final String token,
                                                                        final UserDetails userDetails) {

        return new UsernamePasswordAuthenticationToken(userDetails, "", userDetails.getAuthorities());
    }


    public static String getUserName(final String token) {
        JwtParser jwtParser = Jwts.parser().setSigningKey(TOKEN_SECRET);
        // parseClaimsJws checks the signature and expiry, and throws on a malformed, tampered or
        // expired token instead of returning null.
        Jws<Claims> claimsJws = jwtParser.parseClaimsJws(token);

        Claims claims = claimsJws.getBody();

        return claims.getSubject();
    }
}
