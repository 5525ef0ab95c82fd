package com.renretro.model.api.util;

/**
 * A named entry of an element with indexed name/value pairs, such as an annotation with its members.
 */
public interface Attribute {

	String getName();

	int size();

	String getName(int index);

	String getValue(int index);
}
