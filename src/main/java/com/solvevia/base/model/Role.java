/*
 * Entity naming a role and the permission strings it grants; SetStrComaConverter maps the
 * permission set to one column value and back.
 */
package com.solvevia.base.model;

import com.solvevia.base.converter.SetStrComaConverter;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Convert;
import javax.persistence.Entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Role extends BaseModel {

    private String name;

    /**
     * Builder.Default keeps the empty set when the builder is used without permissions; the
     * builder would otherwise leave the field null.
     */
    @Builder.Default
    @Convert(converter = SetStrComaConverter.class)
    private Set<String> permissions = new HashSet<>();
}
