package com.renretro.test.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

import com.renretro.core.util.BaseNewWizard;
import com.renretro.core.util.BundleLocator;
import com.renretro.test.JavaProjects;
import com.renretro.test.LogRecorder;

/**
 * The core plug-in's helpers for the other plug-ins: files of a bundle and the folder of a new-file wizard.
 */
public class CoreHelpersTest {

	@Test
	public void aFileThatTheBundleDoesNotHoldIsLoggedAndNotFound() throws Exception {
		List<IStatus> logged = LogRecorder
				.during(() -> assertNull(BundleLocator.findBundleFile("com.renretro.core", new Path("no/such.file"))));
		assertEquals("com.renretro.core", logged.get(0).getPlugin());
	}

	@Test
	public void newWizardsFolderForTheSelection() throws Exception {
		IJavaProject project = JavaProjects.create("wizardproject");
		assertEquals(project.getProject(), BaseNewWizard.selectionToLocation(new StructuredSelection(project.getProject())));
		// a library type has no resource in the workspace
		assertEquals(ResourcesPlugin.getWorkspace().getRoot(),
				BaseNewWizard.selectionToLocation(new StructuredSelection(project.findType("java.lang.String"))));
	}
}
