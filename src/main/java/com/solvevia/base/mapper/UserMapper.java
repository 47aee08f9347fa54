/*
 * MapStruct mapper between User entities and the user request and response types, renaming
 * userName to username on the way in.
 */
package com.solvevia.base.mapper;

import com.solvevia.base.model.User;
import com.solvevia.base.request.UserAccountRequest;
import com.solvevia.base.request.UserRequest;
import com.solvevia.base.responses.UserResponse;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(componentModel = "spring")
public interface UserMapper {
	UserMapper INSTANCE = Mappers.getMapper(UserMapper.class);

	UserResponse toUserResponse(User user);

	/**
	 * Password is never copied from a UserRequest, so a User built here leaves its password unset.
	 */
	@Mappings({ @Mapping(source = "userName", target = "username"), @Mapping(target = "password", ignore = true) })
	User toUser(UserRequest userRequest);

	/**
	 * The same mapping onto an existing user, whose id and password stay.
	 */
	@Mappings({ @Mapping(source = "userName", target = "username"), @Mapping(target = "password", ignore = true),
			@Mapping(target = "id", ignore = true) })
	void toUser(UserRequest userRequest, @MappingTarget User user);

	/**
	 * Unlike the UserRequest mappings, password is not ignored here, so a same-named request
	 * property is copied.
	 */
	@Mapping(source = "userName", target = "username")
	User toUser(UserAccountRequest userAccountRequest);
}
