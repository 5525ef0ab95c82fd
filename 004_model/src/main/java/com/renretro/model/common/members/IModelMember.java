/*
 * Adapts a member of the Java model to the ModelElement interface through default methods. The
 * name comes from getElementName, properties and attributes are empty, and hasClass is false
 * unless an implementation overrides it. find turns an ElementFilter into an IModelMemberFilter
 * and hands the search to findOwnedElements.
 */
package com.renretro.model.common.members;

import com.renretro.model.api.elements.ElementFilter;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.util.Attribute;
import com.renretro.model.api.util.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * A member of the Java model: a type, a field or a method.
 */
public interface IModelMember extends ModelElement {

	List<IModelMember> findOwnedElements(boolean recursive, IModelMemberFilter filter);

	String getElementName();

	@Override
	IModelType getDeclaringType();

	boolean isBinary();

	boolean exists();

	boolean isDeprecated();

	boolean isTopLevel();

	boolean isIDENavigable();

	boolean isModified(String modifier);

	String getModelMemberIdentifier();

	int getSerializedIconId();

	@Override
	default String getName() {
		return getElementName();
	}

	@Override
	default Iterable<Property> getProperties() {
		// A new empty list on each call, so a caller that adds to it changes nothing shared.
		return new ArrayList<Property>();
	}

	@Override
	default Iterable<Attribute> getAttributes() {
		return new ArrayList<Attribute>();
	}

	@Override
	default boolean hasClass(String className) {
		return false;
	}

	/**
	 * descend is inverted into skipChildren: a filter that answers false to descend makes the
	 * members below that member be skipped.
	 */
	@Override
	default List<IModelMember> find(boolean recursive, final ElementFilter filter) {
		return findOwnedElements(recursive, new IModelMemberFilter() {
			@Override
			public boolean isIncluded(IModelMember member) {
				return filter.accept(member);
			}

			@Override
			public boolean skipChildren(IModelMember member) {
				return !filter.descend(member);
			}
		});
	}
}
