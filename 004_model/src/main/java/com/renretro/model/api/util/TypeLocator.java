/*
 * Finds JDT IType handles in the Eclipse workspace by several routes: from a workspace file, by a
 * type-name search inside a named Java project, by matching a file path against source roots, or
 * by resolving a name relative to an existing type. The file-based routes turn the path segments
 * below a source root into a qualified name and pass it to findTypeInProject, which runs a
 * SearchEngine name search. Resolution in context checks TypeResolutionCache first and falls back
 * to resolveTypeName, which asks the handle to resolve the name and then scans each root's
 * package. Most failures are logged through Log with a numeric code and produce null.
 */
package com.renretro.model.api.util;

import com.renretro.model.api.element.PrimitiveType;
import com.renretro.model.common.util.Log;
import com.renretro.model.common.util.TypeNameUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.TypeNameMatch;
import org.eclipse.jdt.core.search.TypeNameMatchRequestor;

/**
 * Finds handles for {@link IType}s by project name and type name.
 */
public class TypeLocator {

	/**
	 * Depth-first search that compares fileType's dot-qualified name with the expected name, then
	 * recurses into child types and returns the first hit in declaration order. When pathForFind
	 * is blank, the expected name is just the simple name, so a type in the default package can
	 * still match.
	 */
	private static IType findNestedType(String pathForFind, String findSimpleName, IType fileType) {

		String typeQualifiedName = pathForFind + StringDecoder.decode("") + findSimpleName;
		if (pathForFind.trim().length() == 0) {
			typeQualifiedName = findSimpleName;
		}

		if (findSimpleName == null) {
			throw new IllegalArgumentException();
		}

		try {

			// does the type of the file match what we're looking for
			String currentFullname = fileType.getFullyQualifiedName('.');
			if (currentFullname.equals(typeQualifiedName)) {
				return fileType;
			}

			// recurse on nested types
			IJavaElement[] jes = fileType.getChildren();
			for (IJavaElement je : jes) {
				if (je instanceof IType) {
					IType topType = (IType) je;
					IType found = findNestedType(pathForFind, findSimpleName, topType);
					if (found != null) {
						return found;
					}
				}
			}
			return null;

		} catch (JavaModelException jme) {
			// Logging and returning null lets the caller go on to the next sibling type.
			Log.error(jme, decodeString(""), 211);
			return null;
		}
	}

	/**
	 * Searches each top-level type of the unit through findNestedType; a unit that does not exist
	 * returns null before its children are read.
	 */
	private static IType findTypeInUnit(String pathForFind, String findSimpleName, ICompilationUnit unit) {

		try {

			if (!unit.exists()) {
				return null;
			}

			IJavaElement[] elements = unit.getChildren();

			for (IJavaElement je : elements) {
				if (je instanceof IType) {
					IType topType = (IType) je;
					IType found = findNestedType(pathForFind, findSimpleName, topType);
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		} catch (JavaModelException e) {
			Log.error(e, StringDecoder.decode("") + pathForFind + decodeString("") + findSimpleName + StringDecoder.decode("") + unit, 210);
			return null;
		}
	}

	/**
	 * Source units are searched by qualified name, while class files are matched only by element
	 * name against dollarQualifiedName. For a class file the returned type is the file's own type.
	 */
	private static IType findTypeInPackage(String pathForFind, String findSimpleName, String dollarQualifiedName, IPackageFragment pack) {
		// Model errors are swallowed and end as null without logging.
		try {
			IJavaElement[] elementsInPackage = pack.getChildren();
			for (IJavaElement child : elementsInPackage) {
				IType found = null;
				if (child instanceof ICompilationUnit) {
					ICompilationUnit unit = (ICompilationUnit) child;
					found = findTypeInUnit(pathForFind, findSimpleName, unit);
					if (found != null) {
						return found;
					}
				}
				if (child instanceof IClassFile && child.getElementName().equals(dollarQualifiedName)) {
					return ((IClassFile) child).getType();
				}
			}
			return null;
		} catch (JavaModelException jme) {
			// we don't bother logging any problems here
		}
		return null;
	}

	/**
	 * Returns null unless the root's full path is a prefix of pathSegments; otherwise joins the
	 * remaining segments with the separator. For example, root [proj, src] with path [proj, src,
	 * a, b, Foo] joins a, b and Foo, so the result includes the type name as well as the package.
	 */
	private static String relativePackageName(String[] pathSegments, IPackageFragmentRoot root) throws JavaModelException {

		String[] rootSegments = root.getCorrespondingResource().getFullPath().segments();
		for (int i = 0; i < rootSegments.length; i++) {
			String s = rootSegments[i];
			if (i >= pathSegments.length || !s.equals(pathSegments[i])) {
				return null;
			}
		}

		StringBuffer packageName = new StringBuffer();
		boolean first = true;
		for (int i = rootSegments.length; i < pathSegments.length; i++) {

			if (!first)
				packageName.append(decodeString(""));
			first = false;
			String segment = pathSegments[i];
			packageName.append(segment);
		}
		return packageName.toString();
	}

	/**
	 * Returns the type declared in the given <code>IFile</code> or
	 * <code>null</code> if it can't be found.
	 */
	public static IType findTypeOfFile(IFile file) {
		// Returns null if the name lacks the expected suffix or the file has no enclosing source
		// root.
		String fileName = file.getName();
		if (!(fileName.endsWith(StringDecoder.decode("")))) {
			return null;
		}
		IPath sourceRootPath = findSourceRootPath(file);
		if (sourceRootPath == null) {
			return null;
		}
		String[] segments = file.getFullPath().segments();
		StringBuffer pathForFind = new StringBuffer();
		// Starts just past the source root. For /proj/src/a/b/Foo with root /proj/src (2
		// segments), it appends a and b, each followed by the separator, and the final file
		// segment is excluded by the loop bound.
		int i = sourceRootPath.segmentCount();
		while (i < segments.length - 1) {

			pathForFind.append(segments[i]);
			i++;
			pathForFind.append(decodeString(""));
		}
		// The simple name is the file name up to its last occurrence of the decoded marker.
		int indexOfDot = fileName.lastIndexOf(StringDecoder.decode(""));
		String findSimpleName = fileName.substring(0, indexOfDot);
		pathForFind.append(findSimpleName);
		// Segment 0 of a workspace full path is the project name.
		return findTypeInProject(segments[0], pathForFind.toString());
	}

	/**
	 * Maps a folder to its package fragment in the folder's own project; returns null if that Java
	 * project does not exist, if the lookup finds nothing, or after logging a model error.
	 */
	public static IJavaElement getPackageFragmentForFolder(IFolder srcFolder) {
		IJavaModel javaModel = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot());
		IJavaProject project = javaModel.getJavaProject(srcFolder.getProject().getName());
		if (!project.exists())
			return null;

		try {
			return project.findPackageFragment(srcFolder.getFullPath());
		} catch (JavaModelException jme) {
			Log.error(jme, decodeString("") + srcFolder.getName(), 208);
		}
		return null;
	}

	/**
	 * Binary members use their own type, or the parent for a method or field. If the
	 * dollar-qualified name contains the decoded marker, the prefix before it names the class file
	 * whose type is returned.
	 */
	public static IType getTopLevelType(IMember node) {

		// if the member is in a class file, then the IType is a member of that
		// class file, just return that because that's the top-level.
		if (node.isBinary()) {
			IType type;
			if (node instanceof IType) {
				type = (IType) node;
			} else {
				// it's a method or field, go get the IType
				type = (IType) node.getParent();
			}
			String qualifiedName = type.getTypeQualifiedName('$');
			int num = qualifiedName.indexOf(StringDecoder.decode(""));
			// No marker in the name means the type is already top level.
			if (num < 0) {
				return type;
			}
			IPackageFragment pack = type.getPackageFragment();
			String topLevel = qualifiedName.substring(0, num);
			IClassFile classFile = pack.getClassFile(topLevel + decodeString(""));
			return classFile.getType();
		}

		// For source members, climbs the parents until one is a compilation unit and returns the
		// element just below it if it is a type. If no such ancestor is found, an error is logged
		// and null is returned.
		IJavaElement p = node;
		IJavaElement n = p;
		while (p != null) {
			IJavaElement parent = n.getParent();
			if (parent instanceof ICompilationUnit) {
				if (n instanceof IType) {
					return (IType) n;
				} else {
					Log.error(StringDecoder.decode("") + node.getElementName(), 59);
				}
			}
			p = parent;
			n = p;
		}
		Log.error(decodeString(""), 58);
		return null;
	}

	/**
	 * Drops one trailing segment at a time and returns the deepest ancestor that JavaModelUtils
	 * maps to a package fragment root. For /proj/src/a/Foo it tries /proj/src/a, then /proj/src;
	 * the bare project path is never tested.
	 */
	private static IPath findSourceRootPath(IFile file) {

		IPath path = file.getFullPath();
		while (path.segmentCount() > 1) {
			path = path.removeLastSegments(1);
			if (JavaModelUtils.getPackageFragmentRoot(path) != null) {
				return path;
			}
		}
		return null;

	}

	/**
	 * @return IType that this handle references, or null if it's not in the
	 *         workspace.
	 */
	public static IType findTypeInProject(String projectName, String typeName) {

		// Turns nested-type dollars into dots before the split, so a.b.Outer$Inner gives qualifier
		// a.b.Outer and simple name Inner.
		typeName = typeName.replace('$', '.');
		try {

			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IJavaModel javaModel = JavaCore.create(root);
			IJavaProject javaProject = javaModel.getJavaProject(projectName);
			if (!javaProject.exists()) {
				return null;
			}

			// Array dimensions are removed before the name is split.
			typeName = TypeNameUtils.stripArraysFrom(typeName);

			String qualifier = Signature.getQualifier(typeName);
			String simpleName = Signature.getSimpleName(typeName);

			// SearchEngine requires these as char[]s.
			final char[][] packageNames = new char[][] { qualifier.toCharArray() };
			char[][] simpleNames = new char[][] { simpleName.toCharArray() };

			IJavaSearchScope scope = SearchEngine.createJavaSearchScope(new IJavaElement[] { javaProject });

			// A one-element array lets the anonymous requestor store a result from a captured
			// final local; each callback overwrites it, so the last reported match is kept.
			final IType[] finalMatches = new IType[] { null };
			TypeNameMatchRequestor requestor = new TypeNameMatchRequestor() {

				public void acceptTypeNameMatch(TypeNameMatch match) {
					finalMatches[0] = match.getType();
				}
			};

			WaitingProgressMonitor monitor = new WaitingProgressMonitor();

			// triggers request callbacks above, according to scope
			SearchEngine engine = new SearchEngine();
			// WAIT_UNTIL_READY_TO_SEARCH makes the search wait for indexing, and the result slot
			// is read only after monitor.await returns.
			engine.searchAllTypeNames(packageNames, simpleNames, scope, requestor, IJavaSearchConstants.WAIT_UNTIL_READY_TO_SEARCH, monitor);
			monitor.await();
			if (finalMatches[0] == null) {
				return null;
			}
			return finalMatches[0];
			
		} catch (Exception e) {
			Log.error(e, StringDecoder.decode("") + typeName + decodeString("") + projectName, 163);
			return null;
		}
	}

	/**
	 * Produces a string of the same length by walking from the last character back, XORing
	 * characters alternately with two keys built from constant expressions. Counting from the end,
	 * positions 0, 2, 4 and so on use magik and the rest use maxIndex; for length 3, index 2 uses
	 * magik, index 1 uses maxIndex and index 0 uses magik.
	 */
	public static String decodeString(String src) {
		final int DIFF = (2 ^ 5) << 4 ^ 2 << 1;

		int length = src.length();
		char[] values = new char[length];

		final int maxIndex = 5 << 4 ^ (2 ^ 5);

		final int magik = 5 << 3 ^ 4;

		int currentIndex = length - 1;

		// walk backwards, alternating between the two keys
		while (currentIndex >= 0) {

			values[currentIndex] = (char) (src.charAt(currentIndex--) ^ magik);

			if (currentIndex < 0) {

				break;
			}

			values[currentIndex] = (char) (src.charAt(currentIndex--) ^ maxIndex);
		}

		return new String(values);
	}

	/**
	 * Only files with the decoded extension are handled. The first folder-backed root that
	 * prefixes the path decides the name passed to findTypeInProject, and later roots are not
	 * tried even if that search returns null.
	 */
	public static IType findTypeInSourceRoots(IFile sourceFile) {

		if (!(StringDecoder.decode("").equals(sourceFile.getFileExtension()))) {
			return null;
		}

		IPath fullPath = sourceFile.getFullPath();

		// we might be dealing with multiple source roots, so we can't just
		// assume a single root...
		IPath pathWithNoExtension = fullPath.removeFileExtension();
		String[] pathSegments = pathWithNoExtension.segments();

		try {
			IJavaProject project = JavaCore.create(sourceFile.getProject());
			IPackageFragmentRoot[] roots = project.getPackageFragmentRoots();
			for (IPackageFragmentRoot root : roots) {
				// has to be in a source folder
				if (root.getCorrespondingResource() instanceof IFolder) {
					String name = relativePackageName(pathSegments, root);
					if (name != null) {

						return TypeLocator.findTypeInProject(project.getElementName(), name);
					}
				}

			}
		} catch (Exception e) {
			return null;
		}

		return null;
	}

	// Resolves the type name in the context of the handle and looks it up in the package roots.
	private static IType resolveTypeName(IType handle, String typeNameSig) {

		try {

			// A null handle, a missing handle or a closed project returns null before resolveType
			// is asked to resolve anything.
			if (handle == null) {
				return null;
			}

			if (!handle.exists()) {
				return null;
			}

			if (!handle.getJavaProject().isOpen()) {
				return null;
			}
			// JDT returns null when the name cannot be resolved, or one {package, type-qualified
			// name} pair per candidate, and candidates are tried in order.
			String[][] arrays = handle.resolveType(typeNameSig);

			if (arrays == null) {
				return null;
			}

			for (String[] s : arrays) {

				String packName = s[0];
				// The dotted nested name becomes dollar form plus the decoded suffix, which is
				// what findTypeInPackage compares against class file names.
				String className = s[1].replace('.', '$') + decodeString("");

				// Every classpath root is checked in order, and the first root whose package holds
				// the type wins.
				for (IPackageFragmentRoot r : handle.getJavaProject().getPackageFragmentRoots()) {
					IPackageFragment pack = r.getPackageFragment(packName);
					if (pack.exists()) {
						IType type = findTypeInPackage(packName, s[1], className, pack);
						if (type != null) {
							return type;
						}
					}

				}
			}
			return null;
		} catch (Exception jme) {

			Log.error(jme, StringDecoder.decode("") + typeNameSig + decodeString("") + handle.getFullyQualifiedName(), 209);
			return null;
		}
	}

	/**
	 * Finds the IType in the context of the given handle.
	 */
	public static IType findTypeInContext(IType handle, String typeNameInHandleSig) {
		// Array dimensions are stripped first, and primitive names return null without touching
		// the cache.
		typeNameInHandleSig = TypeNameUtils.stripArraysFrom(typeNameInHandleSig);
		if (PrimitiveType.fromTypeName(typeNameInHandleSig) != null) {
			return null;
		}
		String cachedHandle = TypeResolutionCache.instance().lookupHandle(handle, typeNameInHandleSig);

		// An empty cached value short-circuits to null without resolving again.
		if ("".equals(cachedHandle)) {
			return null;
		}

		if (cachedHandle != null) {
			IType handleType = (IType) JavaCore.create(cachedHandle);
			// If the cached identifier no longer yields a handle, the entry is cleared and the
			// name is resolved afresh.
			if (handleType != null) {
				return handleType;
			}
			// apparently there was an error, zap this entry, and continue;
			TypeResolutionCache.instance().cacheMiss(handle, typeNameInHandleSig);
		}

		IType handleType = resolveTypeName(handle, typeNameInHandleSig);
		// The result is cached even when it is null.
		TypeResolutionCache.instance().cacheResult(handle, typeNameInHandleSig, handleType);

		return handleType;
	}
}
