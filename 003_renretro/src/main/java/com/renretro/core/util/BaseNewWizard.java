/*
 * Base for new-file wizards. addPages shows a single error page when the subclass reports an error
 * text, and otherwise lets the subclass add its own pages. Static helpers choose a target
 * container from the current selection. findAvailableName picks a file name not yet taken in a
 * folder or project by growing a prefix.
 */
package com.renretro.core.util;

import com.renretro.core.common.StringMask;
import com.renretro.model.common.util.Log;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;

public abstract class BaseNewWizard extends Wizard implements INewWizard {

	protected static final String licenseError = "Not able to create Northwind StructureViews files without an editor's license. \n\n"
				       + "Select \n\n\tWindow - Preferences... - Northwind \n\n"
				       + "to enter your license key.\n\n"
				       + "Visite www.northwind.example to purchase a license key or register for evaluation.";

	/**
	 * A non-null return replaces every wizard page with one ErrorWizardPage showing that text;
	 * null lets addPagesSpecific run instead.
	 */
	protected abstract String getErrorText();

	/**
	 * Recurses while prefix plus fileName already exists as a member of the folder or project,
	 * appending one more fixed piece to the prefix each time. Other container kinds, such as the
	 * workspace root, get prefix plus fileName back unchecked.
	 */
	protected String findAvailableName(String prefix, IResource container, String fileName) {
		if (container instanceof IFolder) {
			if (((IFolder)container).findMember(prefix + fileName) != null)
				return findAvailableName(prefix + PluginImageCache.decodeString(""), container, fileName);
		}
		if (container instanceof IProject) {
			if (((IProject)container).findMember(prefix + fileName) != null)
				return findAvailableName(prefix + StringMask.unmaskText(""), container, fileName);
		}
		return prefix + fileName;
	}
	
	protected abstract void addPagesSpecific();

	public void addPages() {
		String error = getErrorText();
		if (error != null) {
			ErrorWizardPage page = new ErrorWizardPage();
			page.setErrorText(error);
			addPage(page);
		}
		else {
			addPagesSpecific();
		}
	}

	/**
	 * An empty selection yields a null first element, which matches neither branch and falls back
	 * to the workspace root. Null is returned only when the Java model fails to resolve an
	 * element's resource.
	 */
	public static IContainer selectionToLocation(IStructuredSelection selection) {
		try {
			if (selection.getFirstElement() instanceof IResource)
				return BaseNewWizard.getContainer(((IResource)selection.getFirstElement()));
			else if (selection.getFirstElement() instanceof IJavaElement)
				return getContainer(((IJavaElement)selection.getFirstElement()).getCorrespondingResource());
			else
				return ResourcesPlugin.getWorkspace().getRoot();
		} catch (JavaModelException e) {
			Log.error(e, PluginImageCache.decodeString(""), 174);
			return null;
		}
	}

	/**
	 * A null resource, for example a Java element with no underlying resource, maps to the
	 * workspace root; a file maps to its parent.
	 */
	private static IContainer getContainer(IResource resource) {
		if (resource == null)
			return ResourcesPlugin.getWorkspace().getRoot();
		if (resource instanceof IContainer)
			return (IContainer) resource;
		return resource.getParent();
	}

}
