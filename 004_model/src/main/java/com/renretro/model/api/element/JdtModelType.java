/*
 * Wraps a JDT IType as an IModelType and forwards structural queries (fields, methods, member
 * types, flags, names) to the live JDT element. When toJDT returns null, it falls back to the name
 * and project captured at construction. ModelCache turns child JDT elements into model objects,
 * and sub- and supertypes come from the shared hierarchy cache in JavaModelUtils. Dependencies are
 * found with the JDT SearchEngine and kept as handle identifiers of the types that
 * TypeLocator.getTopLevelType returns. Inward results are stored per handle in SetIndex, while
 * outward results live in a per-instance set that is rebuilt only when the resource's local
 * timestamp advances.
 */
package com.renretro.model.api.element;

import com.renretro.model.api.util.JavaModelUtils;
import com.renretro.model.api.util.ModelCache;
import com.renretro.model.api.util.SetIndex;
import com.renretro.model.api.util.TypeLocator;
import com.renretro.model.api.util.WaitingProgressMonitor;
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

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.SearchRequestor;

/**
 * Default implementation of {@link IModelType} based on JDT's {@link IType}.
 */
public class JdtModelType extends JdtMember implements IModelType {

    /**
     * Captured with '$' as the nested-type separator, so a member class reads as Outer$Inner. It
     * is used only when no JDT element is available.
     */
    private final String fullyQualifiedName;
    /**
     * Project name captured at construction and returned by getJavaProjectName when there is no
     * JDT element.
     */
    private final String javaProjectName;
    /**
     * Serialises getInwardDependencies on this instance; the outward set is guarded by its own
     * monitor instead.
     */
    private final Object lock;
    private long lastTimeStamp; // -1 until the outward types are first computed
    /**
     * Holds handle identifiers of the types this type refers to. It is only touched inside
     * refreshOutwardTypes and while a caller holds this set's monitor.
     */
    private final Set<String> outwardTypes;

    public JdtModelType(final IType type) {
        super(type);
        // Anonymous types are not supported
        try {
            // The IllegalArgumentException is not a JavaModelException, so it escapes this try and
            // aborts construction. Only a failure of the isAnonymous check itself is logged and
            // then ignored.
            if (type.isAnonymous()) {
                throw new IllegalArgumentException(TypeLocator.decodeString(""));//$NON-NLS-1$
            }
        } catch (final JavaModelException e) {
            Log.error(e, TypeLocator.decodeString(""), 188);//$NON-NLS-1$
        }
        this.fullyQualifiedName = type.getFullyQualifiedName('$');
        this.javaProjectName = type.getJavaProject().getElementName();
        // -1 is below every value refreshOutwardTypes can read, including the 0 used for types
        // without a resource, so the first refresh always runs a search.
        this.lastTimeStamp = -1;
        this.outwardTypes = new HashSet<String>();
        this.lock = new Object();
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof JdtModelType)) {
            return false;
        }
        JdtModelType other = (JdtModelType) obj;
        if (other == this) {
            return true;
        }
        // With no JDT element, two wrappers count as equal only when they are the same instance,
        // which is checked just above.
        if (toJDT() == null) {
            return false;
        }
        // Equality follows the JDT elements, while hashCode uses the inherited handle identifier.
        return toJDT().equals(other.toJDT());
    }

    public List<IModelField> getFields() {
        List<IModelField> result = new ArrayList<IModelField>();
        if (toJDT() == null) {
            return result;
        }
        // If a JavaModelException occurs, the partly filled list is dropped and a fresh empty list
        // is returned instead.
        try {
            for (IField f : toJDT().getFields()) {
                result.add(ModelCache.toModelField(f));
            }
            return result;
        } catch (final JavaModelException e) {
            Log.error(e, TypeLocator.decodeString(""), 192);
        }
        return new ArrayList<IModelField>();
    }

    @Override
    public String getFullyQualifiedName() {
        if (toJDT() == null) {
            return fullyQualifiedName;
        }
        // The live name is preferred, so a rename in the workspace shows here even though the
        // stored name keeps its constructor-time value.
        return toJDT().getFullyQualifiedName('$');
    }

    public String getInheritanceRelationshipTo(final IModelType other) {
        try {
            // Returns one label when a class relates to an interface and the other label for every
            // other pairing. An exception during these checks is logged and falls through to the
            // second label.
            if (isClass() && other.isInterface()) {
                return TypeLocator.decodeString("");//$NON-NLS-1$
            }
        } catch (Exception e) {
            Log.error(e, TypeLocator.decodeString(""), 154); //$NON-NLS-1$
        }
        return TypeLocator.decodeString("");//$NON-NLS-1$
    }

    public List<IModelMethod> getMethods() {
        if (toJDT() == null) {
            return new ArrayList<IModelMethod>();
        }
        try {
            final ArrayList<IModelMethod> methods = new ArrayList<IModelMethod>();
            IModelMethod mthd = null;

            for (final IMethod method : toJDT().getMethods()) {
                mthd = ModelCache.toModelMethod(method);
                // Methods that ModelCache cannot map are left out rather than added as null
                // entries.
                if (mthd != null) {
                    methods.add(mthd);
                }
            }

            return methods;
        } catch (final JavaModelException e) {
            Log.error(e, TypeLocator.decodeString(""), 193); //$NON-NLS-1$
        }
        return new ArrayList<IModelMethod>();
    }

    public List<IModelType> getTypes() {
        if (toJDT() == null) {
            return new ArrayList<IModelType>();
        }
        try {
            List<IModelType> result = new ArrayList<IModelType>();
            // Only directly declared member types are returned, and ModelCache results are added
            // without a null check.
            for (final IType type : toJDT().getTypes()) {
                result.add(ModelCache.toModelType(type));
            }
            return result;
        } catch (final JavaModelException e) {
            Log.error(e, TypeLocator.decodeString(""), 194); //$NON-NLS-1$
        }
        return new ArrayList<IModelType>();
    }

    public boolean hasOutwardDependencyTo(IModelType other) {
        // Any other IModelType implementation has no handle identifier to compare, so it never
        // counts as a dependency.
        if (!(other instanceof JdtModelType)) {
            return false;
        }
        synchronized (outwardTypes) {
            // The refresh and the lookup run under the same monitor as getOutwardDependencies, so
            // no caller sees the set between its clear and its refill.
            refreshOutwardTypes();
            return outwardTypes.contains(((JdtModelType) other).handleIdentifier);
        }
    }

    @Override
    public int hashCode() {
        return handleIdentifier.hashCode();
    }

    public boolean isClass() {
        if (toJDT() == null) {
            return false;
        }
        try {
            return toJDT().isClass();
        } catch (final JavaModelException e) {
            Log.error(e, TypeLocator.decodeString(""), 191); //$NON-NLS-1$
            return false;
        }
    }

    public boolean isEnum() {
        if (toJDT() == null) {
            return false;
        }
        try {
            return toJDT().isEnum();
        } catch (final JavaModelException e) {
            Log.error(e, TypeLocator.decodeString(""), 190); //$NON-NLS-1$
            return false;
        }
    }

    @Override
    public boolean isIDENavigable() {
        // Navigable exactly when a JDT element exists to open.
        if (toJDT() != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRequired() {
        if (toJDT() == null) {
            return false;
        }
        try {
            // Interfaces and abstract classes count as required. A JavaModelException here yields
            // false without being logged, unlike the sibling checks.
            return toJDT().isInterface() || Flags.isAbstract(toJDT().getFlags());
        } catch (final JavaModelException e) {
            return false;
        }
    }

    public boolean isPrimitive() {
        // A JDT type backing this wrapper is never treated as primitive.
        return false;
    }

    @Override
    public boolean isInterface() {
        if (toJDT() == null) {
            return false;
        }
        try {
            return toJDT().isInterface();
        } catch (final JavaModelException e) {
            Log.error(e, TypeLocator.decodeString(""), 189); //$NON-NLS-1$
            return false;
        }
    }

    @Override
    public IType toJDT() {
        return (IType) super.toJDT();
    }

    @Override
    public String getPackageName() {
        if (toJDT() == null) {
            return "";
        }
        return toJDT().getPackageFragment().getElementName();
    }

    public String getJavaProjectName() {
        if (toJDT() != null) {
            return toJDT().getJavaProject().getElementName();
        }
        return javaProjectName;
    }

    @Override
    public List<IModelMember> findOwnedElements(final boolean recursive,
        final IModelMemberFilter filter) {
        // Without a JDT element, the inherited implementation handles the search.
        if (toJDT() == null) {
            return super.findOwnedElements(recursive, filter);
        }
        final List<IModelMember> result = new ArrayList<IModelMember>();
        try {
            IModelMember child = null;
            for (final IJavaElement element : toJDT().getChildren()) {
                // Only IMember children become model members; every other child element is
                // skipped.
                if (element instanceof IMember) {
                    child = ModelCache.toModelMember((IMember) element);
                    // Inclusion and descent are decided separately. A filter can therefore hide a
                    // member yet still collect its children, or keep a member while skipping its
                    // contents.
                    if (filter.isIncluded(child)) {
                        result.add(child);
                    }
                    if (!filter.skipChildren(child)) {
                        if (recursive && child != null) {
                            // Recursion goes through the child's own findOwnedElements, so each
                            // nested member applies its own implementation with the same filter.
                            result.addAll(child.findOwnedElements(
                                recursive, filter));
                        }
                    }
                }
            }
        } catch (final JavaModelException e) {
            // Members gathered before the failure are still returned.
            Log.error(e, TypeLocator.decodeString(""), 195); //$NON-NLS-1$
        }
        return result;
    }

    @Override
    public boolean isTopLevel() {
        // A binary type with an empty simple name is reported as not top-level. A wrapper without
        // a JDT element is assumed top-level. Otherwise the result depends on whether a declaring
        // type exists.
        if ((toJDT() != null && toJDT().isBinary()
                &&
            (toJDT().getElementName().isEmpty()))) {
            return false;
        } else if (toJDT() == null) {
            return true;
        } else if (getDeclaringType() == null) {
            return true;
        }
        return false;
    }

    @Override
    public IModelType getOutermostType() {
        IModelType type = this;
        // Follows the declaring-type chain: starting at C in A.B.C, it steps to B, then to A, and
        // returns A.
        while (type.getDeclaringType() != null) {
            type = type.getDeclaringType();
        }
        return type;
    }

    @Override
    public String getModelMemberIdentifier() {
        return TypeNameUtils.typeNameToFileName(getFullyQualifiedName());
    }

    @Override
    public Set<IModelType> getSubTypes(boolean transitive) {
        Set<IModelType> result = new HashSet<IModelType>();
        if (toJDT() == null) {
            return result;
        }
        // The hierarchy comes from the shared cache; a null hierarchy yields an empty set.
        ITypeHierarchy hierarchy = JavaModelUtils.typeHierarchyCache
            .getTypeHierarchy(toJDT());

        if (hierarchy == null) {
            return result;
        }

        IType[] types = null;
        // When transitive is true, subtypes at every depth are taken; otherwise only direct
        // subtypes are taken.
        if (transitive) {
            types = hierarchy.getAllSubtypes(toJDT());
        } else {
            types = hierarchy.getSubtypes(toJDT());
        }

        IModelType modelType = null;
        for (IType type : types) {
            // skip the type itself
            if (type != toJDT()) {
                modelType = ModelCache.toModelType(type);
                if (modelType != null) {
                    result.add(modelType);
                }
            }
        }

        return result;
    }

    @Override
    public Set<IModelType> getSuperTypes(boolean transitive) {
        Set<IModelType> result = new HashSet<IModelType>();
        if (toJDT() == null) {
            return result;
        }
        ITypeHierarchy hierarchy = JavaModelUtils.typeHierarchyCache
            .getTypeHierarchy(toJDT());

        if (hierarchy == null) {
            return result;
        }

        IType[] types = null;
        if (transitive) {
            // Unlike getSubTypes, this method does no self check and no null filtering.
            types = hierarchy.getAllSupertypes(toJDT());
        } else {
            types = hierarchy.getSupertypes(toJDT());
        }

        for (IType type : types) {
            result.add(ModelCache.toModelType(type));
        }

        return result;
    }

    @Override
    public Set<IModelType> getInwardDependencies() {
        synchronized (lock) {
            // A result stored earlier for this handle is returned without searching. SetIndex is
            // keyed by handle, so every wrapper of the same type reuses it.
            if (SetIndex.hasPrimarySets(handleIdentifier)) {
                return ModelCache.typesFromHandles(SetIndex
                    .getPrimarySets(handleIdentifier));
            }
            final HashSet<IModelType> modelTypes = new HashSet<IModelType>();
            final HashSet<String> handleIdentifiers = new HashSet<String>();
            try {
                // Searches the whole workspace for references to this type, using the default
                // search participant.
                SearchPattern pattern = SearchPattern.createPattern(toJDT(),
                    IJavaSearchConstants.REFERENCES);
                SearchParticipant[] participants = new SearchParticipant[] { SearchEngine
                    .getDefaultSearchParticipant() };
                IJavaSearchScope scope = SearchEngine
                    .createWorkspaceScope();

                SearchRequestor requestor = new SearchRequestor() {
                    public void acceptSearchMatch(SearchMatch match)
                        throws CoreException {
                        if (!(match.getElement() instanceof IMember)) {
                            // not a Java model type
                            return; // avoid ClassCastException
                        }
                        // Each referencing member is mapped through TypeLocator.getTopLevelType
                        // before its handle and model type are recorded.
                        final IType matchingType = TypeLocator
                            .getTopLevelType((IMember) match.getElement());
                        handleIdentifiers.add(matchingType.getHandleIdentifier());
                        modelTypes.add(ModelCache.toModelType(matchingType));
                    }
                };

                final WaitingProgressMonitor monitor = new WaitingProgressMonitor();
                SearchEngine searchEngine = new SearchEngine();
                searchEngine.search(pattern, participants, scope, requestor,
                    monitor);
                // await is called before the handles are stored, so the index only receives the
                // set after the search has reported its matches.
                monitor.await();

                // Stored only when the search completes without an exception. After a failure, the
                // partial set is returned and the next call searches again.
                SetIndex.putPrimarySets(handleIdentifier, handleIdentifiers);
            } catch (final Exception e) {
                Log.error(e, TypeLocator.decodeString(""), 239); //$NON-NLS-1$
            }

            // A fresh search returns the types built by the requestor, while later calls rebuild
            // the types from the stored handles.
            return modelTypes;
        }
    }

    @Override
    public Set<IModelType> getOutwardDependencies() {
        synchronized (outwardTypes) {
            // Refreshing and converting under one monitor means the converted handles all come
            // from one finished refresh.
            refreshOutwardTypes();
            return ModelCache.typesFromHandles(outwardTypes);
        }
    }

    /**
     * The caller must hold the outwardTypes monitor; both callers in this class do.
     */
    private void refreshOutwardTypes() {
        final IType type = toJDT();
        if (type == null) {
            return;
        }
        if (!type.exists()) {
            return;
        }
        final IResource resource = type.getResource();
        // A type without a resource gets stamp 0. That beats the initial -1 once, and afterwards 0
        // <= 0 stops every later recomputation.
        final long timeStamp = (resource == null) ? 0 : resource
            .getLocalTimeStamp();
        // For example, with a stored stamp of 1000 and a new save at 1500, the set is rebuilt; if
        // the stamp is still 1000, the current set stands.
        if (timeStamp <= lastTimeStamp) {
            return;
        }
        // Recorded before searching, so a failed search has to reset it for the next call to
        // retry.
        lastTimeStamp = timeStamp;

        // Emptied here and refilled only by the requestor during the search below.
        outwardTypes.clear();
        SearchRequestor requestor = new SearchRequestor() {
            public void acceptSearchMatch(final SearchMatch match)
                throws CoreException {
                if (!(match.getElement() instanceof IType)) {
                    // not a Java model type
                    return; // avoid ClassCastException
                }
                final IType matchingType = TypeLocator
                    .getTopLevelType((IType) match.getElement());
                outwardTypes.add(matchingType.getHandleIdentifier());
            }
        };
        try {
            final WaitingProgressMonitor monitor = new WaitingProgressMonitor();
            SearchEngine searchEngine = new SearchEngine();
            searchEngine
                .searchDeclarationsOfReferencedTypes(type, requestor, monitor);
            monitor.await();
        } catch (final ClassCastException e) {
            Log.error(e, TypeLocator.decodeString("") + type.getElementName(), //$NON-NLS-1$
                238);
        } catch (final JavaModelException e) {
            Log.error(e, TypeLocator.decodeString("") + type.getElementName(), 256); //$NON-NLS-1$
            // Resetting to -1 makes the next call search again. A ClassCastException leaves the
            // new stamp in place, so that result is kept until the resource changes.
            lastTimeStamp = -1;
        }
        // a type does not depend on itself or its enclosing elements
        IJavaElement ancestor = type;
        // Walks from the type up through every parent element to the root, removing each parent's
        // handle from the set.
        while (ancestor != null) {
            outwardTypes.remove(ancestor.getHandleIdentifier());
            ancestor = ancestor.getParent();
        }
    }

    public String getParameterizedName(boolean fullyQualified) {
        try {
            if (toJDT() == null) {
                // The stored fallback name carries no type parameters.
                return fullyQualifiedName;
            }
            if (fullyQualified) {
                // Return the fully qualified name
                return toJDT().getFullyQualifiedParameterizedName();
            } else {
                // The fully qualified parameterized name is computed first and then shortened by
                // TypeNameUtils.unqualify.
                return TypeNameUtils.unqualify(toJDT()
                    .getFullyQualifiedParameterizedName());
            }
        } catch (final JavaModelException e) {
            Log.error(e, TypeLocator.decodeString("") + fullyQualifiedName, 199);//$NON-NLS-1$
        }
        // Reached only after a JavaModelException has been logged.
        return null;
    }

    public long getResourceLocalTimeStamp() {
        // -1: no JDT type, -2: no underlying resource, -3: resource no longer exists
        if (toJDT() == null) {
            return -1;
        }
        if (toJDT().getResource() == null) {
            return -2;
        }
        if (!toJDT().getResource().exists()) {
            return -3;
        }
        // This is the same local timestamp that refreshOutwardTypes compares against
        // lastTimeStamp.
        return toJDT().getResource().getLocalTimeStamp();
    }

}
