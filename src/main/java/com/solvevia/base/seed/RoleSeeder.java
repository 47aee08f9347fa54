/*
 * Seeds two roles. ADMIN gets the four role permissions, four user permissions and profile; USER
 * gets profile only. Each role is looked up by name: an existing one has the permissions merged
 * into its set, otherwise a new role is saved. Running it again therefore creates no duplicates.
 */
package com.solvevia.base.seed;

import static com.solvevia.base.security.BasePermissions.BASE_ROLE_CREATE;
import static com.solvevia.base.security.BasePermissions.BASE_ROLE_DELETE;
import static com.solvevia.base.security.BasePermissions.BASE_ROLE_LIST;
import static com.solvevia.base.security.BasePermissions.BASE_ROLE_UPDATE;
import static com.solvevia.base.security.BasePermissions.BASE_USER_CREATE;
import static com.solvevia.base.security.BasePermissions.BASE_USER_DELETE;
import static com.solvevia.base.security.BasePermissions.BASE_USER_LIST;
import static com.solvevia.base.security.BasePermissions.BASE_USER_PROFILE;
import static com.solvevia.base.security.BasePermissions.BASE_USER_UPDATE;

import com.solvevia.base.model.Role;
import com.solvevia.base.repository.RoleRepository;

import java.util.Arrays;
import java.util.HashSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleSeeder implements BaseSeeder {

    private static final String ADMIN_ROLE = "ADMIN";
    private static final String USER_ROLE = "USER";

    @Autowired
    RoleRepository roleRepository;

    @Override
    public void run() {
        addRole(ADMIN_ROLE, BASE_ROLE_CREATE, BASE_ROLE_UPDATE, BASE_ROLE_LIST, BASE_ROLE_DELETE,
                BASE_USER_CREATE, BASE_USER_DELETE, BASE_USER_UPDATE, BASE_USER_LIST, BASE_USER_PROFILE);

        addRole(USER_ROLE, BASE_USER_PROFILE);
    }

    /**
     * Merges and never removes, so permissions already on a role stay even when left out here.
     * Example: a role holding X and Y, called with Y and Z, ends with X, Y and Z.
     */
    public void addRole(String roleName, String... permissions) {
        roleRepository.findByName(roleName).ifPresentOrElse(role -> {
            role.getPermissions().addAll(new HashSet<>(Arrays.asList(permissions)));
            roleRepository.save(role);
        }, () -> {
            roleRepository.save(Role.builder()
                    .name(roleName)
                    .permissions(new HashSet<>(Arrays.asList(permissions)))
                    .build());
        });
    }

    /**
     * Performs the same lookup and then merge or create as addRole, so the same arguments give the
     * same result.
     */
    public void appendRole(String roleName, String... permissions) {

        roleRepository.findByName(roleName).ifPresentOrElse(role -> {
            role.getPermissions().addAll(new HashSet<>(Arrays.asList(permissions)));
            roleRepository.save(role);
        }, () -> {
            roleRepository.save(Role.builder()
                    .name(roleName)
                    .permissions(new HashSet<>(Arrays.asList(permissions)))
                    .build());
        });
    }


}
