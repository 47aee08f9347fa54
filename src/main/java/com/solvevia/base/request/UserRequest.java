/*
 * Admin body for creating or updating a User; a null id means create, and rolesName lists role
 * names.
 */
package com.solvevia.base.request;

import com.solvevia.base.model.User;

import lombok.Data;

@Data
public class UserRequest implements BaseRequest<User> {
    private Long id;

    private String userName;

    private String password;

    private String email;

    private String[] rolesName;
}
