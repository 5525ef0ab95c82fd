/*
 * Line override panel for inheritance-line bindings; LineOverridePanel does all the editing, and
 * this class supplies only the title.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.swt.override.InheritanceLines;

import unnamed.Messages;

import org.eclipse.swt.widgets.Composite;

public class InheritanceLinePanel extends LineOverridePanel {
    
    public InheritanceLinePanel(Composite parent, InheritanceLines overrideSet) {
        super(parent, overrideSet, Messages.get(""));
    }
}
