/*
 * Creates a new configuration file through a single file page. The file is filled with template
 * text read from a file in a plug-in bundle and then opened in the workbench's default editor for
 * its name. init must run before the pages are added, because addPagesSpecific hands the stored
 * selection to the page. Failures while writing the file or opening the editor are logged, and the
 * wizard reports them by returning false.
 */
package com.renretro.config.swt.ui;

import com.renretro.model.common.util.Unobfuscated;
import com.renretro.config.swt.Activator;
import com.renretro.core.util.BaseNewWizard;
import com.renretro.core.util.LicensedFileEditor;
import com.renretro.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Wizard creating a new configuration file from the bundled template
 * and opening it in its default editor.
 */

public class NewConfigurationWizard extends BaseNewWizard
		implements Unobfuscated {
	/**
	 * Created in addPagesSpecific; performFinish relies on it already existing.
	 */
	private NewConfigurationFilePage filePage;
	private IStructuredSelection selection;

	public NewConfigurationWizard() {
		super();

		setWindowTitle(unnamed.a.a(""));
	}

	@Override
	protected String getErrorText() {
		// A fixed message is returned only when LicensedFileEditor.isReader() holds; null means
		// there is no error text.
		if (LicensedFileEditor.isReader()) {
			return unnamed.a.a(""); //$NON-NLS-1$
		}
		return null;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	private String readTemplateText() {
		// FileLocator.toFileURL turns the bundle URL into a local file URL so that plain file I/O
		// can read it.
		URL url = FileLocator.find(Platform.getBundle(""),
		        new Path(unnamed.a.a("")),
		        null);
		try {
			File file = new File(FileLocator.toFileURL(url).getFile());

			FileInputStream fis = new FileInputStream(file);
			// The buffer is sized from the file length, and the bytes are decoded with the
			// platform default charset.
			byte[] b = new byte[(int) file.length()];
			fis.read(b);
			fis.close();
			return new String(b);
		} catch (IOException e) {
			Logger.log(e, unnamed.a.a("")); //$NON-NLS-1$
		}
		// On an IOException a fixed fallback text is returned, so the new file is still created.
		return unnamed.a.a(""); //$NON-NLS-1$
	}

	/**
	 * Creates the new file with the template content and opens it
	 * in its default editor.
	 */
	public boolean performFinish() {
		IFile newFile;
		// A null result means the page did not create the file; returning false keeps the wizard
		// open.
		if ((newFile = filePage.createNewFile()) == null) {
			return false;
		}

		InputStream contents = new ByteArrayInputStream(readTemplateText().getBytes());

		// write default file content
		try {
			// The page may already have created the resource, so an existing file has its contents
			// replaced; otherwise the file is created with them.
			if (newFile.exists()) {
				newFile.setContents(contents, true, true, new NullProgressMonitor());
			} else {
				newFile.create(contents, true, new NullProgressMonitor());
			}

			// The editor is chosen from the file name, so it depends on the extension set by the
			// page.
			IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(
			        newFile.getName());
			Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(
			        new FileEditorInput(newFile),
			        desc.getId());
			return true;
		} catch (Exception e) {
			Logger.log(e, unnamed.a.a("")); //$NON-NLS-1$
			return false;
		}
	}

	@Override
	protected void addPagesSpecific() {
		filePage = new NewConfigurationFilePage(selection);
		addPage(filePage);
	}
}
