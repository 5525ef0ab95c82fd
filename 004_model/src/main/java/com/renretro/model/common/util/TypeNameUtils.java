package com.renretro.model.common.util;

/**
 * Helpers for Java type names as the model writes them.
 */
public final class TypeNameUtils {

	private TypeNameUtils() {
	}

	/**
	 * Removes the trailing array dimensions: {@code int[][]} becomes {@code int}.
	 */
	public static String stripArraysFrom(String typeName) {
		String result = typeName.trim();
		while (result.endsWith("[]")) { //$NON-NLS-1$
			result = result.substring(0, result.length() - 2).trim();
		}
		return result;
	}

	/**
	 * Turns a fully qualified type name, nested types with {@code $}, into a name that can stand in a
	 * file name or an identifier.
	 */
	public static String typeNameToFileName(String typeName) {
		return typeName.replace('.', '/');
	}

	/**
	 * Drops the package qualifiers of every name in a possibly parameterised type name:
	 * {@code java.util.List<java.lang.String>} becomes {@code List<String>}.
	 */
	public static String unqualify(String typeName) {
		StringBuilder result = new StringBuilder();
		int start = 0;
		for (int i = 0; i <= typeName.length(); i++) {
			char c = i < typeName.length() ? typeName.charAt(i) : ',';
			if (c == '<' || c == '>' || c == ',' || c == '[' || c == ']' || c == ' ' || c == '&') {
				String name = typeName.substring(start, i);
				result.append(name.substring(name.lastIndexOf('.') + 1));
				if (i < typeName.length()) result.append(c);
				start = i + 1;
			}
		}
		return result.toString();
	}
}
