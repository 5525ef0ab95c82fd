package com.renretro.model.api.element;

import com.renretro.model.api.util.StringDecoder;
import com.renretro.model.common.members.IModelField;
import com.renretro.model.common.members.IModelMember;
import com.renretro.model.common.members.IModelMemberFilter;
import com.renretro.model.common.members.IModelMethod;
import com.renretro.model.common.members.IModelType;
import com.renretro.model.common.util.Log;
import com.renretro.model.common.util.TypeNameUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.Signature;

/**
 * The model type representation of a primitive type.
 * 
 * @see IModelType
 * @see IModelType#isPrimitive()
 */
public class PrimitiveType implements IModelType
{

	/**
	 * The void primitive type.
	 */
	public static final PrimitiveType VOID = new PrimitiveType(StringDecoder.decode("")); //$NON-NLS-1$

	/**
	 * The boolean primitive type.
	 */
	public static final PrimitiveType BOOLEAN = new PrimitiveType(StringDecoder.decode("")); //$NON-NLS-1$

	/**
	 * The byte primitive type.
	 */
	public static final PrimitiveType BYTE = new PrimitiveType(StringDecoder.decode("")); //$NON-NLS-1$

	/**
	 * The char primitive type.
	 */
	public static final PrimitiveType CHAR = new PrimitiveType(StringDecoder.decode("")); //$NON-NLS-1$

	/**
	 * The double primitive type.
	 */
	public static final PrimitiveType DOUBLE = new PrimitiveType(StringDecoder.decode("")); //$NON-NLS-1$

	/**
	 * The float primitive type.
	 */
	public static final PrimitiveType FLOAT = new PrimitiveType(StringDecoder.decode("")); //$NON-NLS-1$

	/**
	 * The int primitive type.
	 */
	public static final PrimitiveType INT = new PrimitiveType(StringDecoder.decode("")); //$NON-NLS-1$

	/**
	 * The long primitive type.
	 */
	public static final PrimitiveType LONG = new PrimitiveType(StringDecoder.decode("")); //$NON-NLS-1$

	/**
	 * The short primitive type.
	 */
	public static final PrimitiveType SHORT = new PrimitiveType(StringDecoder.decode("")); //$NON-NLS-1$

	private final String name;

	@Override
	public String getFullyQualifiedName()
	{
		return name;
	}

	@Override
	public Set<IModelType> getSuperTypes(boolean transitive)
	{
		return noTypes;
	}

	@Override
	public Set<IModelType> getSubTypes(boolean transitive)
	{
		return noTypes;
	}

	@Override
	public Set<IModelType> getInwardDependencies()
	{
		return noTypes;
	}

	@Override
	public Set<IModelType> getOutwardDependencies()
	{
		return noTypes;
	}

	@Override
	public String getPackageName()
	{
		return ""; //$NON-NLS-1$
	}

	@Override
	public String getElementName()
	{
		return name;
	}

	@Override
	public IModelType getOutermostType()
	{
		return null;
	}

	@Override
	public IModelType getDeclaringType()
	{
		return null;
	}

	@Override
	public boolean isBinary()
	{
		return false;
	}

	@Override
	public boolean isClass()
	{
		return false;
	}

	@Override
	public boolean isEnum()
	{
		return false;
	}

	@Override
	public boolean isInterface()
	{
		return false;
	}

	@Override
	public boolean isPrimitive()
	{
		return true;
	}

	@Override
	public boolean exists()
	{
		return true;
	}

	@Override
	public boolean hasOutwardDependencyTo(IModelType other)
	{
		return false;
	}

	@Override
	public String getInheritanceRelationshipTo(IModelType other)
	{
		return null;
	}

	@Override
	public boolean isIDENavigable()
	{
		return false;
	}

	@Override
	public boolean isDeprecated()
	{
		return false;
	}

	@Override
	public boolean isTopLevel()
	{
		return true;
	}

	private PrimitiveType(String name)
	{
		this.name = name;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof PrimitiveType)) return false;

		return ((PrimitiveType) obj).name.equals(this.name);
	}

	@Override
	public List<IModelMember> findOwnedElements(boolean recursive, IModelMemberFilter filter)
	{
		return members;
	}

	private static final List<IModelMember> members = new ArrayList<IModelMember>();

	@Override
	public int hashCode()
	{
		return name.hashCode();
	}

	@Override
	public String getJavaProjectName()
	{
		Log.error(StringDecoder.decode(""), 65);
		return ""; //$NON-NLS-1$
	}

	@Override
	public long getResourceLocalTimeStamp()
	{
		Log.error(StringDecoder.decode(""), 66);
		return 0L;
	}

	@Override
	public String getModelMemberIdentifier()
	{
		return StringDecoder.decode("") + name; //$NON-NLS-1$
	}

	/**
	 * Returns a primitive type for a given encoded signature.
	 * 
	 * @param signature
	 *            the Java primitive type signature.
	 * 
	 * @return the primitive type instance corresponding to the specified
	 *         signature, or {@code null} if {@code signature} is not a
	 *         primitive type signature.
	 * 
	 * @see Signature
	 */
	public static IModelType fromSignature(String signature)
	{
		signature = Signature.getElementType(signature);

		if (signature.equals(StringDecoder.decode(""))) return VOID;
		if (signature.equals(StringDecoder.decode(""))) return BOOLEAN;
		if (signature.equals(StringDecoder.decode(""))) return BYTE;
		if (signature.equals(StringDecoder.decode(""))) return CHAR;
		if (signature.equals(StringDecoder.decode(""))) return DOUBLE;
		if (signature.equals(StringDecoder.decode(""))) return FLOAT;
		if (signature.equals(StringDecoder.decode(""))) return INT;
		if (signature.equals(StringDecoder.decode(""))) return LONG;
		if (signature.equals(StringDecoder.decode(""))) return SHORT;

		return null;
	}

	/**
	 * Returns a primitive type for a given parameterized name
	 * 
	 * @param typeName
	 *            the parameterized type name.
	 * 
	 * @return the primitive type instance corresponding to the specified type
	 *         name, or {@code null} if {@code typeName} is not a primitive type
	 *         parameterized name.
	 */
	public static IModelType fromTypeName(String typeName)
	{
		typeName = TypeNameUtils.stripArraysFrom(typeName);

		if (VOID.name.equals(typeName)) return VOID;
		if (BOOLEAN.name.equals(typeName)) return BOOLEAN;
		if (BYTE.name.equals(typeName)) return BYTE;
		if (CHAR.name.equals(typeName)) return CHAR;
		if (DOUBLE.name.equals(typeName)) return DOUBLE;
		if (FLOAT.name.equals(typeName)) return FLOAT;
		if (INT.name.equals(typeName)) return INT;
		if (LONG.name.equals(typeName)) return LONG;
		if (SHORT.name.equals(typeName)) return SHORT;

		return null;
	}

	@Override
	public String getParameterizedName(boolean fullyQualified)
	{
		return name;
	}

	@Override
	public int getSerializedIconId()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public List<IModelType> getTypes()
	{
		return types;
	}

	@Override
	public List<IModelField> getFields()
	{
		return fields;
	}

	private static final List<IModelField> fields = new ArrayList<IModelField>();

	@Override
	public List<IModelMethod> getMethods()
	{
		return methods;
	}

	@Override
	public boolean isModified(String modifier)
	{
		return false;
	}

	private static final List<IModelMethod> methods = new ArrayList<IModelMethod>();
	private static final List<IModelType> types = new ArrayList<IModelType>();
	private static final Set<IModelType> noTypes = new HashSet<IModelType>();
}
