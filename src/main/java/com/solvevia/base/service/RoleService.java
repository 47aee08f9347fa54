/*
 * Service that returns the roles matching an array of names. Names with no saved role are simply
 * absent from the result.
 */
package com.solvevia.base.service;

import com.solvevia.base.model.Role;
import com.solvevia.base.repository.RoleRepository;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleService {

    @Autowired
    RoleRepository roleRepository;

    public Set<Role> findByNameIn(final String[] roleName) {
        return roleRepository.findByNameIn(roleName);
    }

}
