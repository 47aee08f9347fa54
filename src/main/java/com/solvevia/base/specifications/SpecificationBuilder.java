/*
 * Turns search criteria into one JPA Specification: criteria come from a comma-separated string
 * through with, or one at a time through add. build wraps each criterion in a BaseSpecification
 * and joins them all with AND, or all with OR when orPredicate is set. A non-null string passed to
 * with replaces the current list, so criteria added before it are dropped.
 */
package com.solvevia.base.specifications;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springframework.data.jpa.domain.Specification;

public class SpecificationBuilder<T> {

	private List<SearchCriteria> criterias = new LinkedList<>();

	private boolean orPredicate;

	public SpecificationBuilder<T> with(String search) {
		Optional.ofNullable(search).ifPresent(s -> {
			// Comma-separated "key<op>value" terms, e.g. "name:John,age>30"
			final Pattern pattern = Pattern.compile("((\\w|.|\\*)+?)(:|<|>|<=|>=)(\\w+?),");
			// The appended comma lets the last term match, because the pattern ends every term at
			// a comma; for example, "name:John,age>30" yields (name, :, John) and (age, >, 30).
			final Matcher matcher = pattern.matcher(s.concat(","));
			criterias = matcher.results().map(m -> {
				return SearchCriteria.builder().key(m.group(1)).operation(m.group(3)).value(m.group(4)).build();
			}).collect(Collectors.toList());
		});
		return this;
	}

	public SpecificationBuilder<T> add(SearchCriteria criteria) {
		criterias.add(criteria);
		return this;
	}

	public Specification<T> build() {
		// With no criteria the result is null rather than an empty specification.
		if (criterias.size() == 0) {
			return null;
		}

		List<BaseSpecification<T>> specs = criterias.stream().map(BaseSpecification<T>::new).collect(Collectors.toList());

		Specification<T> result = specs.get(0);

		// Folds left: with three criteria and orPredicate false, the result is (c1 AND c2) AND c3.
		for (int i = 1; i < criterias.size(); i++) {
			result = isOrPredicate() ? Specification.where(result).or(specs.get(i)) : Specification.where(result).and(specs.get(i));
		}

		return result;
	}

	public List<SearchCriteria> getCriterias() {
		return criterias;
	}

	public boolean isOrPredicate() {
		return orPredicate;
	}

	public void setCriterias(final List<SearchCriteria> criterias) {
		this.criterias = criterias;
	}

	public void setOrPredicate(final boolean orPredicate) {
		this.orPredicate = orPredicate;
	}
}
