/*
 * Static helpers that connect the model's IModelType and IModelMember objects with Eclipse JDT
 * elements, workspace resources and UI selections. Conversions in both directions go through
 * ModelCache, and types behind files are found through TypeLocator. Workspace-wide lookups walk
 * the Java projects of the JDT Java model. Many methods catch exceptions, log them and return null
 * or a partial result instead of throwing. Shared static state is one type-hierarchy cache for all
 * callers and a string-keyed map that clearCache empties.
 */
package com.renretro.model.api.util;

import com.renretro.model.api.custom.ITypeHierarchyCache;
import com.renretro.model.common.members.IModelMember;
import com.renretro.model.common.members.IModelMemberFilter;
import com.renretro.model.common.members.IModelType;
import com.renretro.model.common.util.Log;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IParent;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.internal.core.JavaModelManager;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.FileEditorInput;

/**
 * A set of easy access utility functions.
 * 
 */
public class JavaModelUtils {
	
	/**
	 * One instance for the whole application: every caller reaching it through this field shares
	 * the same cached hierarchies.
	 */
	public static final ITypeHierarchyCache typeHierarchyCache = new TypeHierarchyCache();
	
	/**
	 * Keyed by string to sets of strings; clearCache is what empties it.
	 */
	private static final HashMap<String, HashSet<String>> unusedCache = new HashMap<String, HashSet<String>>();

	
	/**
	 * The model type must have a JDT counterpart in ModelCache, because the converted type is
	 * dereferenced directly.
	 */
	public static IPackageFragment getPackageFragment(IModelType type) {
		return ModelCache.toJDTType(type).getPackageFragment();
	}
	
	/**
	 * The result always contains the given type itself. Outward dependencies are first reduced to
	 * their top-level JDT types, so a dependency on B.Inner contributes B. Inward dependencies are
	 * added unchanged.
	 */
	public static Set<IModelType> getDependentTypes(IModelType type, boolean includeInTypes, boolean includeOutTypes, IProgressMonitor monitor) {
		Set<IModelType> dependencies = new HashSet<IModelType>();
		dependencies.add(type);

		if (includeOutTypes) {
			Set<IModelType> outwardDependencies = type.getOutwardDependencies();
			Set<IType> dependentOutermostTypes = JavaModelUtils.resolveTypes(outwardDependencies);
			dependencies.addAll(ModelCache.toModelTypes(dependentOutermostTypes));
		}

		if (includeInTypes) {
			dependencies.addAll(type.getInwardDependencies());
		}
		return dependencies;
	}
	
	/**
	 * @param type
	 * @param includeSuperTypes
	 * @param includeSubTypes
	 * @return The given type together with its direct super-types and/or
	 *         sub-types.
	 */
	public static Set<IModelType> getRelatedTypes(IModelType type, boolean includeSuperTypes, boolean includeSubTypes) {
		// A set, so the given type and any type reached from both directions appear only once.
		Set<IModelType> types = new HashSet<IModelType>();
		types.add(type);

		if (includeSuperTypes) {
			types.addAll(type.getSuperTypes(false));
		}

		if (includeSubTypes) {
			types.addAll(type.getSubTypes(false));
		}

		return types;
	}
	
	/**
	 * @param project
	 * @return The corresponding {@link IJavaProject} for this {@link IProject}
	 *         or <code>null</code> if no match exists.
	 */
	public static IJavaProject getJavaProject(IProject project) {
		// Linear scan comparing each Java project's resource with the given project; a failure is
		// logged and gives the same null as no match.
		try {
			IJavaProject[] projects = getJavaModel().getJavaProjects();
			for (IJavaProject javaProject : projects) {
				if (javaProject.getResource().equals(project)) {
					return javaProject;
				}
			}
			return null;
		}
		catch (Exception e) {
			Log.error(e, StringDecoder.decode(""), 140);
		}
		return null;
	}
	
	public static IJavaModel getJavaModel() {
		// Reads the Java model from the JDT JavaModelManager singleton, whereas
		// createJavaSearchScope builds its model with JavaCore.create on the workspace root.
		IJavaModel javaModel= JavaModelManager.getJavaModelManager().getJavaModel();
		return javaModel;
	}
	
	/**
	 * Given a collection of types, computes the set of their outermost types.
	 */
	public static Set<IModelType> getOutermostTypes(Collection<IModelType> types) {
		// Nested types that share an outer type collapse into one entry, e.g. A.B and A.C yield
		// just A.
		Set<IModelType> outermostTypes= new HashSet<IModelType>();
		for (IModelType type : types) {
			outermostTypes.add(type.getOutermostType());
		}
		
		return outermostTypes;
	}
	
	/**
	 * Clears the cache kept by this class.
	 */
	public static void clearCache() {
		// Only this map is emptied; the shared type-hierarchy cache is left as is.
		unusedCache.clear();
	}
	
	/**
	 * @param selection
	 * @return Supported project elements for selection:
	 * <ol>
	 * <li>{@link IModelType}</li>
	 * <li>{@link IJavaElement}</li>
	 * <li>{@link IContainer}</li>
	 * </ol>
	 */
	public static Object getSelectedElement(ISelection selection) {
		// Only the first element of a structured selection counts, and the result type varies: an
		// IModelType for files, an IType for compilation units and class files, or the element
		// itself.
		if (selection == null) return null;
		if (!(selection instanceof IStructuredSelection)) return null;
		
		IStructuredSelection structuredSelection = ((IStructuredSelection) selection);
		Object element= structuredSelection.getFirstElement();
		// Projects and package fragment roots are rejected here because the generic IJavaElement
		// check further down would otherwise return them.
		if (element instanceof IJavaProject) {
			return null;
		}
		if (element instanceof IPackageFragmentRoot) {
			return null;
		}
		// An editor input is unwrapped to its file so it follows the same path as a selected file.
		if (element instanceof FileEditorInput) {
			element= ((FileEditorInput) element).getFile();
		}
		if (element instanceof IFile) {
			IFile file= (IFile) element;
			return getModelType(file);
		}
		// A compilation unit with no types, or one that throws, falls through to the IJavaElement
		// check and is returned as the unit itself.
		try {
			if (element instanceof ICompilationUnit) {
				ICompilationUnit unit= (ICompilationUnit) element;
				IType[] allTypes = unit.getAllTypes();
				if (allTypes.length > 0) {
					return allTypes[0];
				}
			}
		}
		catch (Exception e) {
		}
		if (element instanceof IClassFile) {
			IClassFile classFile= (IClassFile) element;
			return classFile.findPrimaryType();
		}
		if (element instanceof IJavaElement) {
			return element;
		}
		
		if (element instanceof IFolder) {
			return element;
		}
		
		return null;
	}

	/**
	 * Matches a root's full workspace path against the given path; roots without a workspace
	 * resource return null from getResource and are skipped. The first match wins.
	 */
	public static IPackageFragmentRoot getPackageFragmentRoot(IPath folder) {
		try {
			IJavaProject[] projects = getJavaModel().getJavaProjects();
			for (IJavaProject javaProject : projects) {
				IPackageFragmentRoot[] roots = javaProject.getPackageFragmentRoots();
				for (IPackageFragmentRoot root : roots) {
					IResource resource = root.getResource();
					if (resource != null && resource.getFullPath().equals(folder)) {
						return root;
					}
				}
			}
		}
		catch (Exception e) {
			Log.error(e, TypeLocator.decodeString("") + folder.toString(), 141);
		}
		return null;
	}
	
	public static IModelType getModelType(IFile file) {
		// The file is resolved to its JDT type in the source roots before being wrapped as a model
		// type.
		IType javaType = TypeLocator.findTypeInSourceRoots(file);
		IModelType modelType = ModelCache.toModelType(javaType);
		return modelType;
	}

	public static List<IJavaProject> getAccessibleJavaProjects() {
		List<IJavaProject> ret = new ArrayList<IJavaProject>();
		try {
			IJavaProject[] projects = getJavaModel().getJavaProjects();
			for (IJavaProject javaProject : projects) {
				// A Java project's corresponding resource is its IProject, so the cast holds;
				// closed projects are not accessible and are left out. On failure the list
				// gathered so far is returned.
				if (((IContainer) javaProject.getCorrespondingResource()).isAccessible()) {
					ret.add(javaProject);
				}
			}
		}
		catch (Exception e) {
			Log.error(e, StringDecoder.decode(""), 139);
		}
		return ret;
	}
	
	/**
	 * Appends to the caller's list without clearing it, in depth-first pre-order, adding folders
	 * as well as files. An error in a subfolder is caught by that nested call, so siblings in the
	 * parent are still visited.
	 */
	public static void collectResources(IFolder folder, boolean recursive, List<IResource> collected) {
		try {
			IResource[] members = folder.members();
			for (IResource res : members) {
				collected.add(res);
				if (recursive && res instanceof IFolder) {
					collectResources((IFolder)res, recursive, collected);
				}
			}
		}
		catch (CoreException e) {
			Log.error(e,
					  TypeLocator.decodeString("") + folder.getName() + StringDecoder.decode(""), 103);
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void collectMembers(final IJavaElement element, boolean recursive, List<IMember> collected, IModelMemberFilter filter) {
		if (!(element instanceof IParent)) return;
		if (!element.getJavaProject().getProject().isOpen()) return;
		try {
			IParent parentElement= (IParent)element;
			IJavaElement[] children = parentElement.getChildren();
			for (IJavaElement child : children) {
				if (child instanceof IMember) {
					if (filter.isIncluded(ModelCache.toModelMember((IMember)child))) {
						collected.add((IMember) child);
					}
				}
				if (!recursive || (child instanceof IMember && filter.skipChildren(ModelCache.toModelMember((IMember)child)))) {
					continue;
				}
				collectMembers(child, recursive, collected, filter);
			}
		}
		catch (Exception e) {
			if (e.getCause() instanceof FileNotFoundException) {
				Log.warning(TypeLocator.decodeString("") + element.getElementName());
			}
			else {
				Log.error(e, StringDecoder.decode("") + element.getElementName(), 148);
			}
		}
	}
	
	/**
	 * Resolves the selection to the folder it lives in: a compilation unit gives the parent of its
	 * file, another Java element gives its corresponding resource if that is a container, or else
	 * that resource's parent. Exceptions are swallowed and give null.
	 */
	public static IContainer getSelectedFolder(ISelection selection) {
		if (selection == null) return null;
		if (!(selection instanceof IStructuredSelection)) return null;

		IStructuredSelection structuredSelection = ((IStructuredSelection) selection);
		Object element= structuredSelection.getFirstElement();
		if (element instanceof IFolder) {
			return (IFolder) element;
		}
		if (element instanceof IJavaProject) {
			IJavaProject project= (IJavaProject) element;
			return (IContainer) project.getResource();
		}
		if (element instanceof ICompilationUnit) {
			ICompilationUnit unit= (ICompilationUnit) element;
			return unit.getResource().getParent();
		}
		if (element instanceof IJavaElement) {
			IJavaElement javaElement= (IJavaElement) element;
			try {
				IResource resource = javaElement.getCorrespondingResource();
				if (resource == null) {
					return null;
				}
				if(resource instanceof IContainer) {
					return (IContainer) resource;
				}
				else {
					return resource.getParent();
				}
			}
			catch (Exception e) {
			}
		}
		return null;
	}
	
	/**
	 * A type without a JDT counterpart is returned unchanged; otherwise the top-level type is
	 * returned, so A.Inner becomes A.
	 */
	public static IModelType resolveModelType(IModelType modelType) {
		IType javaType = ModelCache.toJDTType(modelType);
		if(javaType == null) {
			return modelType;
		}
		IType topLevelType = TypeLocator.getTopLevelType(javaType);
		return ModelCache.toModelType(topLevelType);
	}
	
	public static IContainer getContainer(Object element) {
		if (element == null) {
			return null;
		}
		IContainer container= null;
		IResource resource= null;
		if (element instanceof IResource) {
			resource= (IResource) element;
		}
		else if (element instanceof IJavaElement) {
			IJavaElement javaElement= (IJavaElement) element;
			try {
				// A member is mapped through its compilation unit's file, so a method resolves to
				// the folder holding its .java file. Any exception on this path yields null.
				if (element instanceof IMember) {
					ICompilationUnit unit= ((IMember)element).getCompilationUnit();
					resource = unit.getResource();
				}
				else {
					resource = javaElement.getCorrespondingResource();
				}
			}
			catch (Exception e) {
				return null;
			}
		}
		else {
			return null;
		}
		if (resource == null) {
			return null;
		}
		if (resource instanceof IContainer) {
			container= (IContainer)resource;
		}
		else {
			container= resource.getParent();
		}
		return container;
	}
	
	/**
	 * The scope covers only source roots, so library and binary roots stay out of searches.
	 * getAllPackageFragmentRoots also returns roots that come from each project's classpath.
	 * Returns null if building the scope fails.
	 */
	public static IJavaSearchScope createJavaSearchScope() {
		try {
			IJavaModel javaModel= JavaCore.create(ResourcesPlugin.getWorkspace().getRoot());
			
			List<IPackageFragmentRoot> sourceRoots= new ArrayList<IPackageFragmentRoot>();
			IJavaProject[] projects = javaModel.getJavaProjects();
			for (IJavaProject javaProject : projects) {
				IPackageFragmentRoot[] roots = javaProject.getAllPackageFragmentRoots();
				for (IPackageFragmentRoot root : roots) {
					if (root.getKind() == IPackageFragmentRoot.K_SOURCE) {
						sourceRoots.add(root);
					}
				}
			}
			IPackageFragmentRoot[] rootsArray= new IPackageFragmentRoot[sourceRoots.size()];
			sourceRoots.toArray(rootsArray);
			return SearchEngine.createJavaSearchScope(rootsArray);
		}
		catch (Exception e) {
			Log.error(e, TypeLocator.decodeString(""), 142);
		}
		return null;
	}
	
	/**
	 * Opens the corresponding JDT Editor for this model member. 
	 * @param modelMember
	 * @return The {@link IEditorPart} where the content of the model element is shown.
	 */
	public static IEditorPart openInEditor(IModelMember modelMember) {
		try {
			if (modelMember == null) return null;
			IMember member = ModelCache.toJDTMember(modelMember);
			if (member == null) {
				Log.warning(StringDecoder.decode(""));
				return null;
			}
			// openInEditor opens the editor, and revealInEditor then moves it to the member
			// itself, not just the top of the file.
			IEditorPart editorPart= JavaUI.openInEditor(member);
			JavaUI.revealInEditor(editorPart, (IJavaElement) member);
			return editorPart;
		}
		catch (Exception e) {
			Log.error(e, TypeLocator.decodeString(""), 144);
		}
		return null;
	}
	
	public static IContainer getSelectedContainer(ISelection selection) {
		if (selection == null) {
			return null;
		}

		if (!(selection instanceof IStructuredSelection)) {
			return null;
		}

		IStructuredSelection structuredSelection = ((IStructuredSelection) selection);
		Object element = structuredSelection.getFirstElement();
		// IContainer is tested before IResource because every container is also a resource and
		// would otherwise be mapped to its parent.
		if (element instanceof IContainer) {
			return (IContainer) element;
		}
		if (element instanceof IResource) {
			return ((IResource)element).getParent();
		}
		
		// Same resolution as getSelectedFolder for Java elements, except that a failure is logged
		// here instead of swallowed.
		if (element instanceof IJavaElement) {
			IJavaElement javaElement = (IJavaElement) element;
			try {
				IResource corresponding = javaElement.getCorrespondingResource();
				if (corresponding instanceof IContainer) {
					return (IContainer) corresponding;
				}
				if (corresponding == null) {
					return null;
				}
				return corresponding.getParent();
			}
			catch (Exception e) {
				Log.error(e, StringDecoder.decode(""), 143);
			}
		}
		return null;
	}
	
	/**
	 * @param fragment
	 * @return A collection of {@link IModelType} representing all top-level types in the given fragment.
	 */
	public static Set<IModelType> getTypesOfPackage(IPackageFragment fragment) {
		Set<IModelType> modelTypes = new HashSet<IModelType>();
		List<IMember> collected = new ArrayList<IMember>();
		// The cast below relies on the TOP_LEVEL_TYPES filter admitting only types.
		collectMembers(fragment, true, collected, IModelMemberFilter.TOP_LEVEL_TYPES);
		for (IMember member : collected) {
			modelTypes.add(ModelCache.toModelType((IType) member));
		}
		return modelTypes;
	}
	
	/**
	 * Resolve top-level types for the given model types.
	 */
	private static Set<IType> resolveTypes(Set<IModelType> modelTypes) {
		// Null entries are skipped; each remaining type is mapped to the JDT type of its top-level
		// type, so several nested types of one class end up as one element.
		Set<IType> top = new HashSet<IType>();
		for (IModelType javaClassModelType : modelTypes) {
			if (javaClassModelType == null) {
				continue;
			}
			IType topJavaClassType = ModelCache.toJDTType(JavaModelUtils.resolveModelType(javaClassModelType));
			if (!top.contains(topJavaClassType)) {
				top.add(topJavaClassType);
			}
		}
		return top;
	}
}
