/*
 * JPA entity for an account, stored in the users table, that also serves as Spring Security's
 * UserDetails. Username, password and isEnabled come from Lombok accessors, and the authorities
 * are derived from the roles.
 */
package com.solvevia.base.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The authorities are the permissions of the user's roles.
 */
@Entity
@Table(name = "users")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class User extends BaseModel implements UserDetails {

    private String username;

    @JsonIgnore
    private String password;

    private String email;

    /**
     * False for a freshly registered account until it is confirmed, as the tests check; the other
     * account checks below return true, so this flag alone blocks a login.
     */
    private boolean enabled;

    /**
     * Eager fetching loads the roles together with the user, so getAuthorities still works in the
     * security filters after the session has closed.
     */
    @Builder.Default
    @ManyToMany(fetch = FetchType.EAGER)
    private Set<Role> roles = new HashSet<>();

    /**
     * Each permission of each role becomes one SimpleGrantedAuthority, and the results are
     * collected into a set: roles holding {A, B} and {B} give {A, B}, and no roles give an empty
     * set.
     */
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return roles.stream().flatMap(role -> role.getPermissions().stream()).map(SimpleGrantedAuthority::new)
                .collect(Collectors.toSet());
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }
}
