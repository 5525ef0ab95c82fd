/*
 * Shows a single-choice list switch as a group of radio buttons, one per option value. Checking a
 * button writes that value to the store under the switch key.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.switches.ListSwitch;
import com.renretro.config.common.switches.SwitchValueSet;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

class RadioSwitchControl extends ChoiceSwitchControl {

	public RadioSwitchControl(Composite parent, ListSwitch choiceSwitch, SwitchValueSet store) {
		super(parent, choiceSwitch, store);
	}

	@Override
	void createButtons() {

		List<String> options = choiceSwitch.getValues();

		boolean first = true;
		for (final String value : options) {
			final Button b = new Button(this, SWT.RADIO);
			buttons.add(b);
			b.setText(value);
			b.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// SWT sends selection events to the radio being unchecked as well, so only the
					// newly checked button writes to the store.
					if (b.getSelection()) {
						store.put(choiceSwitch.getKey(), value, true);
					}
				}
			});
			// The first option is pre-checked until the asynchronous reload applies the stored
			// value.
			if (first) {
				b.setSelection(true);
			}
			first = false;
		}

	}

}
