/*
 * One parsed search term: attribute key, operation and value, all as strings.
 */
package com.solvevia.base.specifications;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class SearchCriteria {
	private String key;

	private String operation;

	private String value;
}
