package com.renretro.model.common.members;

import java.util.List;

/**
 * A member of the Java model: a type, a field or a method.
 */
public interface IModelMember {

	List<IModelMember> findOwnedElements(boolean recursive, IModelMemberFilter filter);

	String getElementName();

	IModelType getDeclaringType();

	boolean isBinary();

	boolean exists();

	boolean isDeprecated();

	boolean isTopLevel();

	boolean isIDENavigable();

	boolean isModified(String modifier);

	String getModelMemberIdentifier();

	int getSerializedIconId();
}
