package com.renretro.model.common.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Java's keywords that name no type to look up.
 */
public final class JavaKeywords {

	private static final Set<String> PRIMITIVE_TYPES = new HashSet<String>(Arrays.asList("void", "boolean", "byte", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"char", "double", "float", "int", "long", "short")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private JavaKeywords() {
	}

	/**
	 * Returns whether the name is a primitive type or {@code void}.
	 */
	public static boolean isPrimitiveType(String typeName) {
		return PRIMITIVE_TYPES.contains(typeName);
	}
}
