/*
 * Maps the Element view of a type onto the type's own queries through default methods. Children
 * are the nested types, descendants are the subtypes, the parent is the declaring type, and the
 * text is the fully qualified name. hasClass compares a class name with the simple and qualified
 * names of the type itself and of each of its transitive supertypes.
 */
package com.renretro.model.common.members;

import com.renretro.model.api.elements.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A type of the Java model: a class, an interface, an enum, a primitive or an unresolved type.
 */
public interface IModelType extends IModelMember, Element {

	String getFullyQualifiedName();

	Set<IModelType> getSuperTypes(boolean transitive);

	Set<IModelType> getSubTypes(boolean transitive);

	Set<IModelType> getInwardDependencies();

	Set<IModelType> getOutwardDependencies();

	String getPackageName();

	IModelType getOutermostType();

	boolean isClass();

	boolean isEnum();

	@Override
	boolean isInterface();

	boolean isPrimitive();

	boolean hasOutwardDependencyTo(IModelType other);

	String getInheritanceRelationshipTo(IModelType other);

	String getJavaProjectName();

	long getResourceLocalTimeStamp();

	String getParameterizedName(boolean fullyQualified);

	List<IModelType> getTypes();

	List<IModelField> getFields();

	List<IModelMethod> getMethods();

	@Override
	default boolean isRequired() {
		return false;
	}

	@Override
	default List<Element> getChildren() {
		return new ArrayList<Element>(getTypes());
	}

	@Override
	default String describe(boolean qualified) {
		return qualified ? getFullyQualifiedName() : getElementName();
	}

	@Override
	default String getText() {
		return getFullyQualifiedName();
	}

	@Override
	default String getKind() {
		// Interface is tested first, so a type is only called enum or class when it is not an
		// interface; a type that is none of the four gives "".
		if (isInterface()) return "interface"; //$NON-NLS-1$
		if (isEnum()) return "enum"; //$NON-NLS-1$
		if (isClass()) return "class"; //$NON-NLS-1$
		if (isPrimitive()) return "primitive"; //$NON-NLS-1$
		return ""; //$NON-NLS-1$
	}

	@Override
	default Iterable<Element> getDescendants(boolean transitive) {
		// Copied into a new list of Element, since a Set of IModelType is not an Iterable of
		// Element.
		return new ArrayList<Element>(getSubTypes(transitive));
	}

	@Override
	default Element getParent() {
		return getDeclaringType();
	}

	@Override
	default boolean hasClass(String className) {
		// Either form of the name matches: "List" or "java.util.List" both match a type whose
		// supertypes include java.util.List.
		if (className.equals(getElementName()) || className.equals(getFullyQualifiedName())) return true;
		for (IModelType superType : getSuperTypes(true)) {
			if (className.equals(superType.getElementName()) || className.equals(superType.getFullyQualifiedName())) return true;
		}
		return false;
	}
}
