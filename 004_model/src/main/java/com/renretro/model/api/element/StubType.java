/*
 * A placeholder model type for a type name that could not be resolved. It keeps the raw name, a
 * project name and a context handle, and answers every structural query as empty, false or null.
 * The qualified and simple names are worked out from the raw name on first request and cached in
 * fields. Equality compares name, project and handle, while the hash uses the name alone.
 */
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

import org.eclipse.jdt.core.IType;

/**
 * A model type standing in for a type name that could not be resolved to a
 * JDT type.
 * 
 * @see IModelType
 */
public class StubType implements IModelType
{

	@Override
	public Set<IModelType> getSubTypes(boolean transitive)
	{
		return noTypes;
	}

	@Override
	public String getFullyQualifiedName()
	{
		// The result is cached after the first call. It is built by dropping every '[' and ']'
		// from the raw name and then trimming, so "java.util.Map[] " gives "java.util.Map". Other
		// characters such as generic brackets are kept.
		if (qualifiedName != null) return qualifiedName;

		StringBuilder qualName = new StringBuilder();

		for (int i = 0; i < name.length(); i++)
		{
			if (name.charAt(i) == '[' || name.charAt(i) == ']') continue;

			qualName.append(name.charAt(i));
		}

		qualifiedName = qualName.toString().trim();
		return qualifiedName;
	}

	@Override
	public Set<IModelType> getSuperTypes(boolean transitive)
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
		return "";
	}

	@Override
	public IModelType getDeclaringType()
	{
		return null;
	}

	private final String name;

	private String qualifiedName;

	/**
	 * Constructs an instance.
	 * 
	 * @param typeName
	 *            the fully qualified name of this type.
	 * @param context
	 *            the jdt context from which to resolve the type name.
	 */
	public StubType(String typeName, IType context)
	{
		this.name = typeName;
		// The context must be non-null, because both the project name and the handle are read from
		// it here.
		this.projectName = context.getJavaProject().getElementName();
		this.handle = context.getHandleIdentifier();
	}

	@Override
	public IModelType getOutermostType()
	{
		return null;
	}

	@Override
	public String getModelMemberIdentifier()
	{
		return StringDecoder.decode("") + name;
	}

	@Override
	public int getSerializedIconId()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean exists()
	{
		// Unlike resolved types, a stub reports that it does not exist.
		return false;
	}

	@Override
	public boolean isInterface()
	{
		return false;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof StubType)) return false;
		StubType cmp = (StubType) obj;
		// All three fields must match. This stays consistent with hashCode, which uses the name
		// alone, because equal stubs always share a name.
		return name.equals(cmp.name) && projectName.equals(cmp.projectName) && handle.equals(cmp.handle);
	}

	@Override
	public int hashCode()
	{
		return name.hashCode();
	}

	@Override
	public boolean hasOutwardDependencyTo(IModelType other)
	{
		return false;
	}

	@Override
	public String getJavaProjectName()
	{
		return projectName;
	}

	private final String projectName;

	@Override
	public boolean isPrimitive()
	{
		return false;
	}

	/**
	 * Constructs an instance.
	 * 
	 * @param projectName
	 *            the name of the project from which to resolve this type.
	 * @param typeName
	 *            the name of the type.
	 */
	public StubType(String projectName, String typeName)
	{
		this.projectName = projectName;
		this.name = typeName;
		// No context is available here, so the handle is fixed to an empty string, and equals
		// still compares it.
		this.handle = "";
	}

	@Override
	public String getInheritanceRelationshipTo(IModelType other)
	{
		Log.error(StringDecoder.decode(""), 67);
		return "";
	}

	@Override
	public boolean isBinary()
	{
		return false;
	}

	@Override
	public long getResourceLocalTimeStamp()
	{
		Log.error(StringDecoder.decode(""), 68);
		return 0L;
	}

	@Override
	public boolean isModified(String modifier)
	{
		return false;
	}

	@Override
	public boolean isTopLevel()
	{
		return true;
	}

	private String simpleName;

	private final String handle;

	private static int lastSeparatorIndex(String s)
	{
		// The loop keeps the last position of '.' or '$', or -1 if neither occurs.
		int index = -1;

		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) == '.' || s.charAt(i) == '$') index = i;

		return index;
	}

	private static String identifierPrefix(String string)
	{
		// Cuts the string at the first character that is neither a Java identifier part nor a dot,
		// so "a.B<C>" gives "a.B" and "int[]" gives "int".
		for (int i = 0; i < string.length(); i++)
			if (!Character.isJavaIdentifierPart(string.charAt(i)) && string.charAt(i) != '.') return string.substring(0,
					i);

		return string;
	}

	@Override
	public String getElementName()
	{
		// Cached after the first call.
		if (simpleName != null) return simpleName;
		String prefix = identifierPrefix(name);
		// Takes the text after the last separator of the identifier prefix. For
		// "java.util.Map$Entry<K,V>", the prefix is "java.util.Map$Entry", the last separator is
		// '$', and the result is "Entry". With no separator, -1 + 1 = 0 keeps the whole prefix.
		simpleName = prefix.substring(lastSeparatorIndex(prefix) + 1).trim();
		return simpleName;
	}

	@Override
	public boolean isEnum()
	{
		return false;
	}

	@Override
	public List<IModelMember> findOwnedElements(boolean recursive, IModelMemberFilter filter)
	{
		// Returns one static list that is shared by every stub instance.
		return noMembers;
	}

	private static final List<IModelMember> noMembers = new ArrayList<IModelMember>();

	@Override
	public boolean isClass()
	{
		return false;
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
	public String getParameterizedName(boolean fullyQualified)
	{
		// The qualified form is the raw name unchanged, including any array or generic suffix.
		return fullyQualified ? name : TypeNameUtils.unqualify(name);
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

	@Override
	public List<IModelMethod> getMethods()
	{
		return methods;
	}

	/**
	 * Static lists shared by all instances and returned directly by the getters above.
	 */
	private static final List<IModelField> fields = new ArrayList<IModelField>();
	private static final List<IModelMethod> methods = new ArrayList<IModelMethod>();
	private static final List<IModelType> types = new ArrayList<IModelType>();

	private static final Set<IModelType> noTypes = new HashSet<IModelType>();

}
