/*
 * JPA converter that stores a set of strings as one comma-wrapped column value and reads it back
 * into a HashSet.
 */
package com.solvevia.base.converter;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter
public class SetStrComaConverter implements AttributeConverter<Set<String>, String> {

	@Override
	public String convertToDatabaseColumn(Set<String> attribute) {
		return ConverterUtils.join(attribute, ",");
	}

	@Override
	public Set<String> convertToEntityAttribute(String dbData) {
		if (dbData != null && !dbData.isEmpty()) {
			String[] split = dbData.split(",");
			HashSet<String> res = new HashSet<String>();
			for (String str : split) {
				// Skips the empty leading piece left by the opening comma, so ",a,b," reads back
				// as {a, b}.
				if (!str.isEmpty()) {
					res.add(str);
				}
			}

			return res;
		} else {
			return new HashSet<String>();
		}
	}

}
