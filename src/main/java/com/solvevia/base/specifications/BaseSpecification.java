/*
 * Turns one SearchCriteria into a JPA predicate on the query root; BaseService.findAll gets its
 * specifications through SpecificationBuilder.
 */
package com.solvevia.base.specifications;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * One SearchCriteria as a predicate: ':' matches a part of a text, or the whole of another value;
 * '<', '>', '<=' and '>=' compare.
 */
public class BaseSpecification<T> implements Specification<T> {

	private final SearchCriteria criteria;

	public BaseSpecification(SearchCriteria criteria) {
		this.criteria = criteria;
	}

	@Override
	public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
		// The key must name an attribute of the entity, otherwise root.get throws
		// IllegalArgumentException.
		Path<String> path = root.get(criteria.getKey());
		String value = criteria.getValue();
		switch (criteria.getOperation()) {
		case "<":
			return builder.lessThan(path, value);
		case ">":
			return builder.greaterThan(path, value);
		case "<=":
			return builder.lessThanOrEqualTo(path, value);
		case ">=":
			return builder.greaterThanOrEqualTo(path, value);
		// Any operation other than the four comparisons lands here. For "username:RAN" the
		// predicate is lower(username) like '%ran%', which matches any name containing "ran" in
		// any case; a non-text attribute such as id gets plain equality.
		default:
			return path.getJavaType() == String.class
					? builder.like(builder.lower(path), "%" + value.toLowerCase() + "%")
					: builder.equal(path, value);
		}
	}
}
