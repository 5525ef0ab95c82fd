package com.renretro.model.api.elements;

/**
 * A method or constructor of the Java model.
 */
public interface MethodElement extends ModelElement {

	boolean isOverriding();

	boolean isGetter();

	boolean isSetter();

	boolean isConstructor();

	/**
	 * The declared return type, {@code null} for a constructor.
	 */
	Element getReturnType();

	/**
	 * The names of the parameters.
	 */
	Iterable<String> getNames();

	/**
	 * The types of the parameters.
	 */
	Iterable<Element> getSourceTypes();

	/**
	 * The type that the method returns: the contained type when it is a collection or an array.
	 */
	Iterable<Element> getTargetTypes();
}
