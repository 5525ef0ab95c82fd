/*
 * Lays out a color chooser, two check boxes and a combo with five fixed entries side by side in a
 * single four-column row.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.swt.override.OverrideBinding;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class FilterOptionsPanel extends Composite {

	public FilterOptionsPanel(Composite parent, OverrideBinding overrideBindings) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(4, false));
		new ColorChooser(this, unnamed.a.a("")); //$NON-NLS-1$
		new Button(this, SWT.CHECK).setText(unnamed.a.a("")); //$NON-NLS-1$
		final Button btnIncludeTagInCs = new Button(this, SWT.CHECK);
		btnIncludeTagInCs.setText(unnamed.a.a("")); //$NON-NLS-1$
		final Combo combo = new Combo(this, SWT.NONE);
		combo.add(unnamed.a.a("")); //$NON-NLS-1$
		combo.add(unnamed.a.a("")); //$NON-NLS-1$
		combo.add(unnamed.a.a("")); //$NON-NLS-1$
		combo.add(unnamed.a.a("")); //$NON-NLS-1$
		combo.add(unnamed.a.a("")); //$NON-NLS-1$
	}
}
