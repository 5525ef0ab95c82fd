/*
 * Edits a DependencyLines target through the shared LineOverridePanel, supplying only its caption.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.swt.override.DependencyLines;

import org.eclipse.swt.widgets.Composite;

import unnamed.Messages;

public class SingleSelectorEditor extends LineOverridePanel {

	public SingleSelectorEditor(Composite parent, DependencyLines target) {
		super(parent, target, Messages.getString("")); //$NON-NLS-1$
	}

}
