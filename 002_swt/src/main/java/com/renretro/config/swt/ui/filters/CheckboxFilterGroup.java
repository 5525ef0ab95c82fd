/*
 * Shows one check box per value of a list switch. Each box starts checked when the store holds
 * that value for the switch id. Toggling a box writes the value and its new checked state to the
 * store.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.switches.ListSwitch;
import com.renretro.config.common.switches.SwitchValueSet;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

class CheckboxFilterGroup extends ChoiceSwitchControl {

	public CheckboxFilterGroup(Composite parent, ListSwitch choiceSwitch, SwitchValueSet store) {
		super(parent, choiceSwitch, store);
	}

	@Override
	void createButtons() {
		// The boxes appear in the order getValues returns the values.
		for (final Iterator<String> it = choiceSwitch.getValues().iterator(); it.hasNext();) {
			final String name = it.next();
			final Button button = new Button(this, SWT.CHECK);
			button.setText(name);
			button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					store.update(
					        choiceSwitch.getId(),
					        name,
					        button.getSelection(),
					        true);
				}
			});
			// The initial state is set after the listener is added; programmatic setSelection
			// fires no selection event in SWT, so building the box does not write to the store.
			button.setSelection(store.contains(choiceSwitch.getId(), name));
		}
	}
}
