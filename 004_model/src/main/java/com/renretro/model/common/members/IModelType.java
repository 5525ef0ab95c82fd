package com.renretro.model.common.members;

import java.util.List;
import java.util.Set;

/**
 * A type of the Java model: a class, an interface, an enum, a primitive or an unresolved type.
 */
public interface IModelType extends IModelMember {

	String getFullyQualifiedName();

	Set<IModelType> getSuperTypes(boolean transitive);

	Set<IModelType> getSubTypes(boolean transitive);

	Set<IModelType> getInwardDependencies();

	Set<IModelType> getOutwardDependencies();

	String getPackageName();

	IModelType getOutermostType();

	boolean isClass();

	boolean isEnum();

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
}
