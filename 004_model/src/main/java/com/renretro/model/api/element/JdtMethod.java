/*
 * Wraps one JDT method, held by handle, as a model method. Return and parameter type references
 * are built by resolving signatures against the declaring type and merging in the custom helper's
 * contained types and one-to-many flag. Those references feed the identifier, the source and
 * target types and the class check. It also answers whether the method is a constructor, getter,
 * setter or override, the last through a cached supertype hierarchy. Searches for called methods
 * and for callers block on a progress monitor until done, and called-method handles are cached per
 * method handle in SetIndex.
 */
package com.renretro.model.api.element;

import com.renretro.model.api.custom.CustomHelper;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.util.JavaModelUtils;
import com.renretro.model.api.util.ModelCache;
import com.renretro.model.api.util.SetIndex;
import com.renretro.model.api.util.StringDecoder;
import com.renretro.model.api.util.TypeLocator;
import com.renretro.model.api.util.WaitingProgressMonitor;
import com.renretro.model.common.members.IModelMethod;
import com.renretro.model.common.members.IModelType;
import com.renretro.model.common.members.ModelTypeReference;
import com.renretro.model.common.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.SearchRequestor;

public class JdtMethod extends JdtMember implements IModelMethod {

	public JdtMethod(final IMethod method) {
		super(method);
	}

	public boolean isIDENavigable() {
		return true;
	}

	/**
	 * The identifier joins the declaring type's identifier, the name and each parameter's raw type
	 * identifier, so overloads get different identifiers.
	 */
	public String getModelMemberIdentifier() {
		final StringBuilder builder = new StringBuilder();
		builder.append(getDeclaringType().getModelMemberIdentifier());
		builder.append(StringDecoder.decode(""));
		builder.append(getElementName());
		for (final ModelTypeReference parameterReference : getParameterTypeReferences()) {
			builder.append(TypeLocator.decodeString(""));
			builder.append(parameterReference.getRawType().getModelMemberIdentifier());
		}
		return builder.toString();
	}

	@Override
	public int hashCode() {
		// Only the declaring type and the name are hashed, so overloads share a hash; equals then
		// tells them apart by their parameters.
		return (getDeclaringType().getFullyQualifiedName() + TypeLocator.decodeString("") + getElementName()).hashCode();
	}

	@Override
	public IMethod toJDT() {
		return (IMethod) super.toJDT();
	}

	@Override
	public boolean equals(final Object object) {
		if (object == this) return true;
		if (!(object instanceof JdtMethod)) return false;
		final IMethod thisMethod = toJDT();
		final IMethod thatMethod = ((JdtMethod) object).toJDT();
		if (thisMethod == thatMethod) return true;
		// isSimilar compares the names and the simple names of the parameter types, and the
		// declaring type check then rules out same-looking methods from other types.
		if (!thisMethod.isSimilar(thatMethod)) return false;
		if (!thisMethod.getDeclaringType().equals(thatMethod.getDeclaringType())) {
			return false;
		}
		return true;

	}

	public boolean isConstructor() {
		try {
			return toJDT().isConstructor();
		} catch (final JavaModelException e) {
			Log.error(e, TypeLocator.decodeString(""), 182);
			return false;
		}
	}

	public boolean isOverriding() {
		try {
			final IMethod method = toJDT();
			// Constructors, static methods and private methods are ruled out before any hierarchy
			// is built.
			if (method.isConstructor() || Flags.isStatic(method.getFlags()) || Flags.isPrivate(method.getFlags())) return false;
			// The supertype hierarchy comes from a shared cache, and a null hierarchy is read as
			// no override.
			final ITypeHierarchy hierarchy = JavaModelUtils.typeHierarchyCache.getSupertypeHierarchy(method.getDeclaringType());
			if (hierarchy == null) return false;
			// All supertypes are scanned, and the first candidate that overrides ends the search
			// with true.
			for (final IType superType : hierarchy.getAllSupertypes(method.getDeclaringType())) {
				for (final IMethod candidate : superType.getMethods()) {
					if (overrides(method, candidate)) return true;
				}
			}
			return false;
		} catch (final JavaModelException e) {
			return false;
		}
	}

	// same name and parameter types, a type variable of the super method standing for any type
	private static boolean overrides(final IMethod method, final IMethod candidate) throws JavaModelException {
		if (!candidate.getElementName().equals(method.getElementName()) || Flags.isPrivate(candidate.getFlags())
				|| Flags.isStatic(candidate.getFlags())) return false;
		final String[] parameters = method.getParameterTypes();
		final String[] candidateParameters = candidate.getParameterTypes();
		if (parameters.length != candidateParameters.length) return false;
		for (int i = 0; i < parameters.length; i++) {
			// Parameters are compared by erased simple name, so "QList<QString;>;" becomes "List".
			// A candidate type "TT;" becomes "T", and if T is a type parameter of the candidate or
			// its type, any argument matches.
			final String candidateType = Signature.getSignatureSimpleName(Signature.getTypeErasure(candidateParameters[i]));
			if (candidate.getTypeParameter(candidateType).exists()
					|| candidate.getDeclaringType().getTypeParameter(candidateType).exists()) continue;
			if (!candidateType.equals(Signature.getSignatureSimpleName(Signature.getTypeErasure(parameters[i])))) return false;
		}
		return true;
	}

	public boolean isGetter() {
		try {
			final String name = toJDT().getElementName();
			// A getter takes no parameters, returns a value, and is named "get" or "is" plus at
			// least one more character; "getName" passes and a bare "get" fails.
			return toJDT().getNumberOfParameters() == 0 && !Signature.SIG_VOID.equals(toJDT().getReturnType())
					&& (name.startsWith("get") && name.length() > 3 || name.startsWith("is") && name.length() > 2); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (final JavaModelException e) {
			return false;
		}
	}

	public boolean isSetter() {
		try {
			final String name = toJDT().getElementName();
			// A setter takes exactly one parameter, returns void and is named "set" plus at least
			// one more character.
			return toJDT().getNumberOfParameters() == 1 && Signature.SIG_VOID.equals(toJDT().getReturnType())
					&& name.startsWith("set") && name.length() > 3; //$NON-NLS-1$
		} catch (final JavaModelException e) {
			return false;
		}
	}

	public Element getReturnType() {
		final ModelTypeReference reference = getReturnTypeReference();
		// Constructors and failed lookups have no reference, so they give null here.
		return reference == null ? null : reference.getRawType();
	}

	public Iterable<String> getNames() {
		return getParameterNames();
	}

	public Iterable<Element> getSourceTypes() {
		final List<Element> types = new ArrayList<Element>();
		for (final ModelTypeReference reference : getParameterTypeReferences()) {
			types.add(reference.getRawType());
		}
		return types;
	}

	public Iterable<Element> getTargetTypes() {
		final List<Element> types = new ArrayList<Element>();
		final ModelTypeReference reference = getReturnTypeReference();
		// The target is the return reference's contained type; constructors add nothing.
		if (reference != null) types.add(reference.getContainedType());
		return types;
	}

	@Override
	public boolean hasClass(final String className) {
		// The class test uses the raw return type, so it is false for constructors.
		final Element type = getReturnType();
		return type != null && type.hasClass(className);
	}

	public boolean throwsAnyExceptions() {
		try {
			return toJDT().getExceptionTypes().length > 0; 
		} catch (final JavaModelException e) {
			Log.error(e, StringDecoder.decode(""), 183);
			return false;
		}
	}

	public List<String> getParameterNames() {
		try {
			final List<String> list = Arrays.asList(toJDT().getParameterNames());
			final int numberOfParams = getParameterTypeReferences().size();

			// When there are more names than type references, only the trailing names are kept, so
			// 3 names and 2 references keep the last two. An empty reference list from a failed
			// lookup therefore gives no names.
			if (numberOfParams < list.size()) {
				return new ArrayList<String>(list.subList(list.size() - numberOfParams, list.size()));
			}
			return list;
		} catch (final JavaModelException e) {
			Log.error(e, TypeLocator.decodeString(""), 185);
			return new ArrayList<String>();
		}
	}

	/**
	 * Returns a set of references of methods that this method calls.
	 * @return a set of references
	 */
	public Set<IModelMethod> getCalledMethods() {
		// Handles of the called methods are stored per method handle and reused on later calls.
		if (SetIndex.hasSecondarySets(handleIdentifier)) {
			// A cached entry answers from stored handles without running the search again.
			return ModelCache.methodsFromHandles(SetIndex.getSecondarySets(handleIdentifier));
		}
		try {
			final Set<String> handles = new HashSet<String>();
			final Set<IMethod> methods = new HashSet<IMethod>();
			final SearchEngine engine = new SearchEngine();
			final SearchRequestor requestor = new SearchRequestor() {
				@Override
				public void acceptSearchMatch(final SearchMatch match) throws CoreException {
					// Only matches whose element is an existing method are kept, and each adds to
					// the method set and the handle set together.
					if (!(match.getElement() instanceof IMethod)) return;
					final IMethod method = (IMethod) match.getElement();
					if (!method.exists()) return;
					methods.add(method);
					handles.add(method.getHandleIdentifier());
				}
			};
			final WaitingProgressMonitor monitor = new WaitingProgressMonitor();
			engine.searchDeclarationsOfSentMessages(toJDT(), requestor, monitor);
			// The search is awaited before the sets are read or stored, so results are complete.
			monitor.await();

			// Handles are stored only after a search succeeds; on failure an empty set is returned
			// uncached, so the next call searches again.
			SetIndex.putSecondarySets(handleIdentifier, handles);
			return ModelCache.toModelMethodSet(methods);
		} catch (final Exception e) {
			Log.error(e, StringDecoder.decode("") + getModelMemberIdentifier(), 1);
			return new HashSet<IModelMethod>();
		}
	}

	public List<IModelType> getExceptionTypes() {
		final List<IModelType> exceptionTypes = new ArrayList<IModelType>();
		try {
			for (final String exception : toJDT().getExceptionTypes()) {
				// Each thrown type is resolved against the declaring type; a model error is logged
				// and an empty list is returned.
				exceptionTypes.add(ModelCache.resolveSignature(exception, toJDT().getDeclaringType()));
			}
		} catch (final JavaModelException e) {
			Log.error(e, StringDecoder.decode(""), 184);
		}
		return exceptionTypes;
	}

	public ModelTypeReference getReturnTypeReference() {
		try {
			// Constructors have no return type, so they get no reference.
			if (isConstructor()) return null;
			final IModelType rawType = ModelCache.resolveSignature(toJDT().getReturnType(), toJDT().getDeclaringType());
			final int arrayCardinality = org.eclipse.jdt.core.Signature.getArrayCount(toJDT().getReturnType());

			final String[] typeArguments = org.eclipse.jdt.core.Signature.
			getTypeArguments(org.eclipse.jdt.core.Signature.getReturnType(toJDT().getSignature()));
			final List<String> typeArgumentsList = new ArrayList<String>();
			for (final String typeParam : typeArguments) {
				typeArgumentsList.add(org.eclipse.jdt.core.Signature.toString(typeParam));
			}

			final IModelType customType = ModelCache.resolveSignature(CustomHelper.getCustomHelper().getReturnTypeSignatureOf(toJDT()), toJDT().getDeclaringType());

			final boolean oneToMany = CustomHelper.getCustomHelper().isOneToMany(toJDT().getReturnType());
			return new ModelTypeReference(rawType, arrayCardinality, typeArgumentsList, customType, oneToMany);

		} catch (final Exception e) {
			Log.error(e, TypeLocator.decodeString(""), 151);
			return null;
		}
	}

	public List<ModelTypeReference> getParameterTypeReferences() {
		try {
			final List<IModelType> parameterTypes = new ArrayList<IModelType>();
			for (final String parameter : toJDT().getParameterTypes()) {
				parameterTypes.add(ModelCache.resolveSignature(parameter, toJDT().getDeclaringType()));
			}

			final List<Integer> arrayCardinality = new ArrayList<Integer>();
			for (final String parameter : toJDT().getParameterTypes()) {
				// Array depth is read for each parameter, so "[QString;" counts 1.
				arrayCardinality.add(org.eclipse.jdt.core.Signature.getArrayCount(parameter));
			}

			String[] params = org.eclipse.jdt.core.Signature.getParameterTypes(toJDT().getSignature());
			// The full signature can list more parameters than getParameterTypes; the leading
			// extras are dropped so the rest line up by index, e.g. 3 entries and 2 types keep the
			// last 2.
			if (params.length > parameterTypes.size()) {
				final String[] goodParams = new String[parameterTypes.size()];
				System.arraycopy(params, params.length - parameterTypes.size(), goodParams, 0, parameterTypes.size());
				params = goodParams;
			}

			final List<List<String>> typeArguments = new ArrayList<List<String>>();
			for (final String param : params) {
				final String[] args = org.eclipse.jdt.core.Signature.getTypeArguments(param);
				final List<String> argsList = new ArrayList<String>();
				for (final String genericArgument : args) {
					argsList.add(org.eclipse.jdt.core.Signature.toString(genericArgument));
				}
				typeArguments.add(argsList);
			}

			final List<IModelType> customTypes = new ArrayList<IModelType>();
			for (final String parameter : CustomHelper.getCustomHelper().getContainedParameterTypeSignaturesOf(toJDT())) {
				customTypes.add(ModelCache.resolveSignature(parameter, toJDT().getDeclaringType()));
			}

			final List<ModelTypeReference> result = new ArrayList<ModelTypeReference>();
			// Each index must exist in all five lists; any exception, including an index error,
			// ends in a logged empty list.
			for (int index = 0; index < parameterTypes.size(); index++) {
				final IModelType rawType = parameterTypes.get(index);
				final int arr = arrayCardinality.get(index);
				final List<String> genericTypes = typeArguments.get(index);
				final IModelType customType = customTypes.get(index);
				final boolean oneToMany = CustomHelper.getCustomHelper().isOneToMany(params[index]);
				result.add(new ModelTypeReference(rawType, arr, genericTypes, customType, oneToMany));
			}
			// References are cut to the number of parameter names, keeping the trailing ones,
			// matching the trimming in getParameterNames.
			if (result.size() > toJDT().getParameterNames().length) {
				return new ArrayList<ModelTypeReference>(result.subList(result.size() - toJDT().getParameterNames().length, result.size()));
			}
			return result;
		} catch (final Exception e) {
			Log.error(e, StringDecoder.decode("") + toJDT().getElementName(), 152);
			return new ArrayList<ModelTypeReference>();
		}
	}

	/**
	 * Returns the methods that call this method.
	 * @param scope types to search in, or null to search the whole workspace
	 * @return a set of methods
	 */
	public Set<IModelMethod> getCallers(final Set<IModelType> scope) {
		try {
			final Set<IMethod> classes = new HashSet<IMethod>();

			// By default the whole workspace is searched. A given scope is narrowed to the types
			// that are JdtModelType, and other types are skipped.
			IJavaSearchScope thisScope = SearchEngine.createWorkspaceScope();
			if (scope != null) {
				final Set<IJavaElement> searchElements = new HashSet<IJavaElement>();
				for (final IModelType type : scope) {
					if (type instanceof JdtModelType) {
						searchElements.add(((JdtModelType) type).toJDT());
					}
				}
				thisScope = SearchEngine.createJavaSearchScope(searchElements.toArray(new IType[0]));
			}

			final SearchRequestor requestor = new SearchRequestor() {
				@Override
				public void acceptSearchMatch(final SearchMatch match) throws CoreException {
					final Object element = match.getElement();
					// Only matches whose enclosing element is a method count as callers.
					if (!(element instanceof IMethod)) return;
					classes.add((IMethod) element);
				}
			};

			final SearchPattern pattern = SearchPattern.createPattern(toJDT(), IJavaSearchConstants.REFERENCES);
			final SearchEngine engine = new SearchEngine();
			final WaitingProgressMonitor monitor = new WaitingProgressMonitor();
			engine.search(pattern, new SearchParticipant[] {
					SearchEngine.getDefaultSearchParticipant()
			}, thisScope, requestor, monitor);

			// The search is awaited before the result set is converted.
			monitor.await();
			return ModelCache.toModelMethodSet(classes);
		} catch (final Exception e) {
			// A failed search is not logged and returns an empty set.
			return new HashSet<IModelMethod>();
		}
	}

	public Set<ModelTypeReference> getAllTypeReferences() {
		final Set<ModelTypeReference> refs = new HashSet<ModelTypeReference>();
		// The return reference is added only for methods that are not constructors.
		if (!isConstructor()) {
			refs.add(getReturnTypeReference());
		}
		for (final ModelTypeReference ref : getParameterTypeReferences()) {
			refs.add(ref);
		}
		for (final IModelType type : getExceptionTypes()) {
			// Thrown types become references with no array depth and no type arguments, use the
			// same type as raw and custom type, and are not one-to-many.
			refs.add(new ModelTypeReference(type, 0, new ArrayList<String>(), type, false));
		}
		return refs;
	}

}
