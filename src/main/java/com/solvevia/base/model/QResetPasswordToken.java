/*
 * Querydsl query type for ResetPasswordToken, giving typed paths to its own fields and to those of
 * its base model for building predicates. Every constructor funnels into the last one, which
 * creates the nested user path only when the init settings ask for it.
 */
package com.solvevia.base.model;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DatePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDate;

/**
 * QResetPasswordToken is a Querydsl query type for ResetPasswordToken
 */
public class QResetPasswordToken extends EntityPathBase<ResetPasswordToken> {

    private static final long serialVersionUID = 711283845L;

    /**
     * DIRECT2 initializes properties two levels deep, so the static root variable below gets a
     * non-null user path.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QResetPasswordToken resetPasswordToken1 = new QResetPasswordToken("resetPasswordToken1");

    /**
     * The inherited fields alias the paths held by this base-model view, so both refer to the same
     * path objects.
     */
    public final QBaseModel _super = new QBaseModel(this);

    //inherited
    public final DatePath<LocalDate> creadetAt = _super.creadetAt;

    //inherited
    public final DatePath<LocalDate> deletedAt = _super.deletedAt;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final DatePath<LocalDate> modifiedAt = _super.modifiedAt;

    public final StringPath resetPasswordToken = createString("resetPasswordToken");

    public final QUser user;

    //inherited
    public final NumberPath<Long> version = _super.version;

    public QResetPasswordToken(String variable) {
        this(ResetPasswordToken.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QResetPasswordToken(Path<? extends ResetPasswordToken> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QResetPasswordToken(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QResetPasswordToken(PathMetadata metadata, PathInits inits) {
        this(ResetPasswordToken.class, metadata, inits);
    }

    public QResetPasswordToken(Class<? extends ResetPasswordToken> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Without a user entry in inits this field stays null, and dereferencing it to build a
        // user path would throw NullPointerException.
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user")) : null;
    }

}
