package com.renretro.model.api.elements;

/**
 * A field of the Java model.
 */
public interface FieldElement extends ModelElement {

	boolean isStatic();

	/**
	 * The field's type: the type it contains when it is a collection or an array, or its declared type.
	 */
	Element getType(boolean contained);
}
