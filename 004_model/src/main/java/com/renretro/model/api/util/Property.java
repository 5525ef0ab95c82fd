package com.renretro.model.api.util;

/**
 * A named value of an element.
 */
public interface Property {

	String getName();

	String getValue();
}
