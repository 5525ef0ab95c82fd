/*
 * Builds throwaway Java projects in the Eclipse workspace for tests. create removes any project of
 * the same name, gives the new one the Java nature, a src source folder, the JRE container and a
 * bin output folder, writes each path and text pair through write, then runs a full build so later
 * lookups find compiled types. write first makes any missing parent folders through the recursive
 * create, then creates or overwrites the file as UTF-8.
 */
package com.renretro.test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Makes Java projects with sources in the test workspace.
 */
public final class JavaProjects {

	private JavaProjects() {
	}

	/**
	 * Creates (or re-creates) a built Java project; each source is given as path and text, e.g.
	 * {@code "p/A.java", "package p; class A {}"}.
	 */
	public static IJavaProject create(String name, String... pathsAndSources) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// Removing the earlier project lets a test call create again with the same name and start
		// from an empty project.
		if (project.exists()) project.delete(true, true, null);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// The Java nature puts the Java builder on the project, which the full build at the end
		// relies on.
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IJavaProject javaProject = JavaCore.create(project);
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		// The raw classpath replaces any default entries: only src and the JRE container, with
		// compiled classes going to bin.
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
				JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER")) },
				project.getFolder("bin").getFullPath(), null);
		// Arguments must come as path, text pairs; with an odd count the last path has no text and
		// index i + 1 runs past the array.
		for (int i = 0; i < pathsAndSources.length; i += 2) {
			write(src.getFile(pathsAndSources[i]), pathsAndSources[i + 1]);
		}
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		return javaProject;
	}

	/**
	 * Writes a file, making its folders.
	 */
	public static IFile write(IFile file, String text) throws CoreException {
		// Only folder parents need making; a file directly under the project has the project
		// itself as parent, which exists.
		if (file.getParent() instanceof IFolder folder && !folder.exists()) {
			create(folder);
		}
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		// An existing file is overwritten in place, so write can be called twice for the same
		// path.
		if (file.exists()) file.setContents(in, true, false, null);
		else file.create(in, true, null);
		return file;
	}

	private static void create(IFolder folder) throws CoreException {
		// The recursion makes the outermost missing folder first: for src/a/b/C.java it creates a,
		// then b.
		if (folder.getParent() instanceof IFolder parent && !parent.exists()) create(parent);
		folder.create(true, true, null);
	}
}
