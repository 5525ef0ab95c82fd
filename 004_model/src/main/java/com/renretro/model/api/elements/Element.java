package com.renretro.model.api.elements;

import java.util.List;

/**
 * A type of the Java model, as a node of the tree of nested types and of the inheritance tree.
 */
public interface Element extends ModelElement {

	boolean isInterface();

	/**
	 * Whether the type must be completed by a subtype: an interface or an abstract class.
	 */
	boolean isRequired();

	/**
	 * The nested types.
	 */
	List<Element> getChildren();

	String describe(boolean qualified);

	/**
	 * The fully qualified name.
	 */
	String getText();

	/**
	 * What kind of type this is: class, interface, enum or primitive.
	 */
	String getKind();

	/**
	 * The subtypes, all of them or only the direct ones.
	 */
	Iterable<Element> getDescendants(boolean transitive);

	/**
	 * The enclosing type, {@code null} for a top-level type.
	 */
	Element getParent();
}
