/*
 * Joins items with a separator that also opens and closes the result.
 */
package com.solvevia.base.converter;

import java.util.Collection;

public class ConverterUtils {
	public static SetStrComaConverter setStrComaConverter = new SetStrComaConverter();

	public static String join(Collection<?> lst, String separator) {
		// Starting with the separator turns [a, b] into ",a,b," and turns a null or empty
		// collection into ",".
		StringBuilder sb = new StringBuilder(separator);

		if (lst != null) {
			for (final Object item : lst) {
				sb.append(item.toString());
				sb.append(separator);
			}
		}
		return sb.toString();
	}
}
