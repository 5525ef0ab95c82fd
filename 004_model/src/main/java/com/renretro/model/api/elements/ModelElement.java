package com.renretro.model.api.elements;

import com.renretro.model.api.util.Attribute;
import com.renretro.model.api.util.Property;

import java.util.List;

/**
 * An element of the Java model that a selector of the configuration is asked about: a type, a field or a
 * method.
 */
public interface ModelElement {

	String getName();

	/**
	 * The element's modifiers, each as a property whose name and value are its keyword.
	 */
	Iterable<Property> getProperties();

	/**
	 * The element's annotations, each with its member-value pairs.
	 */
	Iterable<Attribute> getAttributes();

	/**
	 * Whether the element is of the named class: a type that is or extends it, a field or method whose type is.
	 */
	boolean hasClass(String className);

	List<? extends ModelElement> find(boolean recursive, ElementFilter filter);

	Element getDeclaringType();
}
