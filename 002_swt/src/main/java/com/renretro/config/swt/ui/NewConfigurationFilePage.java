package com.renretro.config.swt.ui;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

/**
 * Wizard page choosing the container and name of the new
 * configuration file.
 */

public class NewConfigurationFilePage extends WizardNewFileCreationPage {

	public NewConfigurationFilePage(IStructuredSelection selection) {
		super(unnamed.a.a(""), selection);//$NON-NLS-1$

		setFileName(unnamed.a.a("")); //$NON-NLS-1$
		setFileExtension(unnamed.a.a("")); //$NON-NLS-1$

		setTitle(unnamed.a.a("")); //$NON-NLS-1$
		setDescription(unnamed.a.a("")); //$NON-NLS-1$
	}
}
