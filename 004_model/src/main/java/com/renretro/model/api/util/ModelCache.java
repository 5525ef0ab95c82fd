package com.renretro.model.api.util;

import com.renretro.model.api.element.JdtField;
import com.renretro.model.api.element.JdtMember;
import com.renretro.model.api.element.JdtMethod;
import com.renretro.model.api.element.JdtModelType;
import com.renretro.model.api.element.PrimitiveType;
import com.renretro.model.api.element.StubType;
import com.renretro.model.common.members.IModelField;
import com.renretro.model.common.members.IModelMember;
import com.renretro.model.common.members.IModelMethod;
import com.renretro.model.common.members.IModelType;
import com.renretro.model.common.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;

/**
 * A utility class that maintains corresponding caches between the model representation and the resolved JDT
 * representation of elements.
 */
public class ModelCache
{
	private static final WeakHashMap<String, IModelType> typeCache = new WeakHashMap<String, IModelType>();
	private static final WeakHashMap<String, IModelMethod> methodCache = new WeakHashMap<String, IModelMethod>();
	private static final WeakHashMap<String, IModelField> fieldCache = new WeakHashMap<String, IModelField>();
	private static final WeakHashMap<String, IModelType> stubTypeCache = new WeakHashMap<String, IModelType>();

	private static final IElementChangedListener changeListener = new IElementChangedListener()
	{
		@Override
		public void elementChanged(ElementChangedEvent event)
		{
			IJavaElement element = event.getDelta().getElement();
			synchronized (typeCache)
			{
				typeCache.remove(element.getHandleIdentifier());
			}
			synchronized (methodCache)
			{
				methodCache.remove(element.getHandleIdentifier());
			}
			synchronized (fieldCache)
			{
				fieldCache.remove(element.getHandleIdentifier());
			}
			synchronized (stubTypeCache)
			{
				stubTypeCache.clear();
			}
		}
	};

	static
	{
		JavaCore.addElementChangedListener(changeListener);
	}

	/**
	 * Returns the corresponding model type for a given JDT type.
	 * 
	 * @param object the JDT type to be converted to its corresponding model representation.
	 * 
	 * @return the model type instance, or {@code null} if the model has not been able to
	 *         determine the model type instance. 
	 */
	public static IModelType toModelType(IType object)
	{
		if (object == null) return null;

		try
		{
			if (object.isAnonymous()) return null;
		}
		catch (JavaModelException e)
		{
			Log.error(e, StringDecoder.decode(""), 181);
		}

		synchronized (typeCache)
		{
			IModelType modelObject = typeCache.get(object.getHandleIdentifier());

			if (modelObject != null) return modelObject;

			modelObject = new JdtModelType(object);
			typeCache.put(object.getHandleIdentifier(), modelObject);

			return modelObject;
		}
	}

	public static Set<IModelType> typesFromHandles(Set<String> objects)
	{
		Set<IModelType> modelTypes = new HashSet<IModelType>();

		for (String object : objects)
		{
			IModelType mType = toModelType((IType) JavaCore.create(object));
			if (mType != null) modelTypes.add(mType);
		}

		return modelTypes;
	}

	/**
	 * Returns the corresponding model method for a given JDT method.
	 * 
	 * @param object the JDT method to be converted to its corresponding model representation.
	 * 
	 * @return the model method instance, or {@code null} if the model has not been able to
	 *         determine the model method instance. 
	 */
	public static IModelMethod toModelMethod(IMethod object)
	{
		if (object == null) return null;
		
		if (object.isBinary() && object.getElementName().contains(StringDecoder.decode(""))) return null;

		synchronized (methodCache)
		{
			IModelMethod modelobject = methodCache.get(object.getHandleIdentifier());

			if (modelobject != null) return modelobject;

			modelobject = new JdtMethod(object);
			methodCache.put(object.getHandleIdentifier(), modelobject);

			return modelobject;
		}
	}

	public static Set<IModelMethod> methodsFromHandles(Set<String> objects)
	{
		Set<IModelMethod> result = new HashSet<IModelMethod>();

		for (String handle : objects)
		{
			IModelMethod method = toModelMethod((IMethod) JavaCore.create(handle));

			if (method != null) result.add(method);
		}

		return result;
	}

	/**
	 * Returns the corresponding model field for a given JDT field.
	 * 
	 * @param object the JDT field to be converted to its corresponding model representation.
	 * 
	 * @return the model field instance, or {@code null} if {@code object} is {@code null}.
	 */
	public static IModelField toModelField(IField object)
	{
		if (object == null) return null;

		synchronized (fieldCache)
		{
			IModelField modelObject = fieldCache.get(object.getHandleIdentifier());

			if (modelObject != null) return modelObject;

			modelObject = new JdtField(object);
			fieldCache.put(object.getHandleIdentifier(), modelObject);

			return modelObject;
		}
	}

	/**
	 * Returns a list of model types for a given list of JDT types, maintaining the order.
	 * 
	 * @param objects the list of JDT types to be converted to their corresponding model representation.
	 * 
	 * @return a list of model type instances
	 */
	public static List<IModelType> toModelTypeList(List<IType> objects)
	{
		List<IModelType> result = new ArrayList<IModelType>();

		for (IType object : objects)
		{
			IModelType modelObject = toModelType(object);
			if (modelObject != null) result.add(modelObject);
		}
		
		return result;
	}

	/**
	 * Returns a set of model types for a given set of JDT types.
	 * 
	 * @param objects the set of JDT types to be converted to their corresponding model representation.
	 * 
	 * @return a set of model type instances
	 */
	public static Set<IModelType> toModelTypeSet(Set<IType> objects)
	{
		Set<IModelType> result = new HashSet<IModelType>();

		for (IType object : objects)
		{
			IModelType modelObject = toModelType(object);
			if (modelObject != null) result.add(modelObject);
		}
		
		return result;
	}

	/**
	 * Returns a set of model types for a given set of JDT types.
	 * 
	 * @param objects the set of JDT types to be converted to their corresponding model representation.
	 * 
	 * @return a set of model type instances
	 */
	public static Set<IModelType> toModelTypes(Set<IType> objects)
	{
		Set<IModelType> result = new HashSet<IModelType>();

		for (IType object : objects)
		{
			IModelType modelObject = toModelType(object);
			if (modelObject != null) result.add(modelObject);
		}
		
		return result;
	}

	/**
	 * Returns a set of model methods for a given set of JDT methods.
	 * 
	 * @param objects the set of JDT methods to be converted to their corresponding model representation.
	 * 
	 * @return a set of model method instances
	 */
	public static Set<IModelMethod> toModelMethodSet(Set<IMethod> objects)
	{
		Set<IModelMethod> result = new HashSet<IModelMethod>();

		for (IMethod object : objects)
		{
			IModelMethod modelObject = toModelMethod(object);
			if (modelObject != null) result.add(modelObject);
		}

		return result;
	}

	/**
	 * Returns the corresponding model member for a given JDT member.
	 *  
	 * @param object the JDT member to be converted to its corresponding model representation.
	 * 
	 * @return the model member corresponding to the specified JDT member, or {@code null} if the object
	 *         is neither a field, a method nor a type.
	 */
	public static IModelMember toModelMember(IMember object)
	{
		if (object == null) return null;

		if (object instanceof IField) return toModelField((IField) object);
		if (object instanceof IMethod) return toModelMethod((IMethod) object);
		if (object instanceof IType) return toModelType((IType) object);

		return null;
	}

	/**
	 * Returns a model type corresponding to a given encoded type signature, relative to a specified context
	 * type.
	 * 
	 * @param signature the encoded signature of the type to be resolved.
	 * @param context the source context from which to resolve the signature.
	 * @return the model type, if the type can be resolved from the context, or a {@link StubType} instance
	 *         otherwise.
	 */
	public static IModelType resolveSignature(String signature, IType context)
	{
		IModelType result = PrimitiveType.fromSignature(signature);
		if (result != null) return result;

		return resolveTypeName(Signature.toString(signature), context);
	}

	/**
	 * Returns a model type corresponding to a given type name, relative to a specified context
	 * type.
	 * 
	 * @param typeName  the fully qualified name of the type to be resolved.
	 * @param context the source context from which to resolve the type name.
	 * 
	 * @return the model type, if the type can be resolved from the context, or a {@link StubType} instance
	 *         otherwise.
	 */
	public static IModelType resolveTypeName(String typeName, IType context)
	{
		IModelType result = PrimitiveType.fromTypeName(typeName);
		if (result != null) return result;

		result = toModelType(TypeLocator.findTypeInContext(context, typeName));
		if (result != null) return result;

		String stubKey = context.getHandleIdentifier() + TypeLocator.decodeString("") + typeName;

		synchronized (stubTypeCache)
		{
			result = stubTypeCache.get(stubKey);
			if (result != null) return result;

			result = new StubType(typeName, context);
			stubTypeCache.put(stubKey, result);
			return result;
		}
	}

	/**
	 * Returns a model type corresponding to a given type name, relative to a specified project.
	 * 
	 * @param projectName the name of the project from which to resolve the type name.
	 * @param typeName the fully qualified name of the type to be resolved.
	 * 
	 * @return the model type, if the type exists on the project, or a {@link StubType} instance
	 *         otherwise ({@code null} if the type found on the project is anonymous).
	 */
	public static IModelType typeByNames(String projectName, String typeName)
	{
		IType result = TypeLocator.findTypeInProject(projectName, typeName);

		if (result != null) return toModelType(result);

		String stubKey = projectName + TypeLocator.decodeString("") + typeName;

		synchronized (stubTypeCache)
		{
			IModelType stubType = stubTypeCache.get(stubKey);
			if (stubType != null) return stubType;

			stubType = new StubType(projectName, typeName);
			stubTypeCache.put(stubKey, stubType);

			return stubType;
		}
	}

	/**
	 * Returns the corresponding JDT method for a given model method.
	 * 
	 * @param object the model method to be converted to its corresponding JDT representation.
	 * 
	 * @return the JDT method instance, or {@code null} if the model does not have additional
	 *         information about the model method instance. 
	 */
	public static IMethod toJDTMethod(IModelMethod object)
	{
		if (!(object instanceof JdtMethod)) return null;

		return ((JdtMethod) object).toJDT();
	}

	/**
	 * Returns the corresponding JDT field for a given model field.
	 * 
	 * @param object the model field to be converted to its corresponding JDT representation.
	 * 
	 * @return the JDT field instance, or {@code null} if the model does not have additional
	 *         information about the model field instance.
	 */
	public static IField toJDTField(IModelField object)
	{
		if (!(object instanceof JdtField)) return null;

		return ((JdtField) object).toJDT();
	}

	/**
	 * Returns the corresponding JDT type for a given model type.
	 * 
	 * @param object the model type to be converted to its corresponding JDT representation.
	 * 
	 * @return the JDT type instance, or {@code null} if the model does not have additional
	 * 		   information about the model type instance.
	 */
	public static IType toJDTType(IModelType object)
	{
		if (!(object instanceof JdtModelType)) return null;

		return ((JdtModelType) object).toJDT();
	}

	/**
	 * Returns the corresponding JDT member for a given model member.
	 * 
	 * @param object the model member to be converted to its corresponding JDT representation.
	 * 
	 * @return the JDT member instance, or {@code null} if the model does not have additional
	 * 		   information about the model member instance.
	 */
	public static IMember toJDTMember(IModelMember object)
	{
		if (!(object instanceof JdtMember)) return null;

		return ((JdtMember) object).toJDT();
	}
}
