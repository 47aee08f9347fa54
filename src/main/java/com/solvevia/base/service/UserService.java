/*
 * User CRUD and the login lookup. create and update map the request onto a User, replace its roles
 * with those matching the request's role names, and store the password BCrypt-hashed.
 * loadUserByUsername serves Spring Security, matching usernames without regard to case.
 */
package com.solvevia.base.service;

import com.solvevia.base.exception.NotFoundException;
import com.solvevia.base.exception.ValidationException;
import com.solvevia.base.mapper.UserMapper;
import com.solvevia.base.model.User;
import com.solvevia.base.repository.RoleRepository;
import com.solvevia.base.repository.UserRepository;
import com.solvevia.base.request.UserRequest;

import java.util.Optional;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class UserService extends BaseRepositoryRequestService<User, UserRepository, UserRequest> implements UserDetailsService {

    private RoleRepository roleRepository;

    /**
     * Assigns the inherited repository field, which find, save and delete use.
     */
    public UserService(UserRepository repository, RoleRepository roleRepository) {
        this.repository = repository;
        this.roleRepository = roleRepository;
    }

    @Override
    public User create(UserRequest request) throws Exception {
        User user = UserMapper.INSTANCE.toUser(request);
        user.setRoles(roleRepository.findByNameIn(request.getRolesName()));
        // A null password throws ValidationException before anything is saved. Creating a user
        // requires a password; updating one does not.
        user.setPassword(encodePassword(Optional.ofNullable(request.getPassword()).orElseThrow(() -> new ValidationException("Password can't be null"))));

        return repository.save(user);
    }

    @Override
    public User update(Long id, UserRequest userRequest) throws Exception {
        User user = find(id);
        UserMapper.INSTANCE.toUser(userRequest, user);
        Optional.ofNullable(userRequest.getPassword())
                .ifPresent(password -> user.setPassword(encodePassword(password)));

        user.setRoles(roleRepository.findByNameIn(userRequest.getRolesName()));
        return repository.save(user);
    }

    /**
     * Deletes the row outright instead of calling disable. An unknown id throws NotFoundException.
     */
    public Optional<User> delete(Long id) throws Exception {
        User user = repository.findById(id).orElseThrow(() -> new NotFoundException("User not found!!"));
        repository.delete(user);

        return Optional.ofNullable(user);
    }

    @Override
    public UserDetails loadUserByUsername(String username) {
        return repository.findByUsernameIgnoreCase(username).orElseThrow(() -> new UsernameNotFoundException(username));
    }

    /**
     * BCrypt salts each hash randomly, so the same password hashed twice gives different strings.
     * Check passwords with the encoder's matches method, not string equality.
     */
    public String encodePassword(String password) {
        return new BCryptPasswordEncoder().encode(password);
    }

}
