/*
 * CRUD REST endpoints under /users, each gated by its own BASE_USER_* authority. Every handler
 * delegates to UserService and converts the returned User entities to UserResponse through the
 * static UserMapper.INSTANCE, so no entity is serialized directly. Writes answer with a {message,
 * object} map, while reads return the mapped response as the body.
 */
package com.solvevia.base.controller;

import com.solvevia.base.mapper.UserMapper;
import com.solvevia.base.model.User;
import com.solvevia.base.request.UserRequest;
import com.solvevia.base.service.UserService;

import java.util.Optional;

import javax.validation.Valid;
import javax.ws.rs.QueryParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.annotation.Secured;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Validated
@RequestMapping("/users")
public class UserController extends BaseController {
	@Autowired
	UserService userService;

	@RequestMapping(value = "/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	@Secured("BASE_USER_LIST")
	public ResponseEntity<?> findById(@PathVariable final long id) throws Exception {
		return response(UserMapper.INSTANCE.toUserResponse(userService.find(id)));
	}

	/**
	 * Pageable is resolved from the request's paging and sorting parameters; the page of users is
	 * mapped element by element while keeping its page metadata.
	 */
	@RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	@Secured("BASE_USER_LIST")
	public ResponseEntity<?> findAll(final Pageable pageable, @QueryParam("search") final String search) {
		return response(
				userService.findAll(search, pageable).map(e -> UserMapper.INSTANCE.toUserResponse(e)));
	}

	@PostMapping
	@Secured("BASE_USER_CREATE")
	public ResponseEntity<?> create(@Valid @RequestBody UserRequest userData) throws Exception {
		return response("User created.", UserMapper.INSTANCE.toUserResponse(userService.create(userData)));
	}

	/**
	 * The path id selects the user and the body supplies the new values, which are validated
	 * before the service runs.
	 */
	@PutMapping(value = "/{id}")
	@Secured("BASE_USER_UPDATE")
	public ResponseEntity<?> update(@PathVariable long id, @Valid @RequestBody UserRequest userData) throws Exception {

		return response("User updated.", UserMapper.INSTANCE.toUserResponse(userService.update(id, userData)));
	}

	@DeleteMapping(value = "/{id}")
	@Secured("BASE_USER_DELETE")
	public ResponseEntity<?> delete(@PathVariable long id) throws Exception {
		// The service returns the deleted user as an Optional; get() needs it to be present,
		// otherwise NoSuchElementException propagates.
		Optional<User> user = userService.delete(id);
		return response("User deleted.", UserMapper.INSTANCE.toUserResponse(user.get()));
	}
}
