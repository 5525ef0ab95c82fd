/*
 * Wizard page that only shows an error text in red, read-only, and blocks the wizard from
 * finishing, since isPageComplete always returns false.
 */
package com.renretro.core.util;

import com.renretro.core.common.StringMask;
import com.swtdesigner.SWTResourceManager;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

class ErrorWizardPage extends WizardPage {
	
	private String errorText;
	
	
	/**
	 * Must be called before createControl, because SWT's Text.setText rejects a null string.
	 */
	void setErrorText(String errorText) {
		this.errorText = errorText;
	}
	
	@Override
	public void createControl(Composite parent) {
		Text text = new Text(parent, SWT.MULTI | SWT.READ_ONLY);
		text.setForeground(SWTResourceManager.getColor(221, 0, 0));
		text.setText(errorText);
		setControl(text);
	}
	
	/**
	 * Also resets the page's error message each time completeness is queried.
	 */
	@Override
	public boolean isPageComplete() {
		setErrorMessage(StringMask.unmaskText(""));
		return false;
	}

	ErrorWizardPage() {
		super(ColorConverter.decodeString(""));
		setTitle(StringMask.unmaskText(""));
		setDescription(ColorConverter.decodeString(""));
	}

}
