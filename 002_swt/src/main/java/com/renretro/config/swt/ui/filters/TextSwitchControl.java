/*
 * Edits a free-text switch: a right-aligned label, a text box and an info line spanning both
 * columns. Typed text is committed to the store on Enter, on focus loss or through storeValue,
 * while Escape reverts it to the stored value. Store changes refresh the text through reload.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.switches.SimpleSwitch;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import unnamed.Messages;

class TextSwitchControl extends SwitchControl {

	private final Text valueText;
	private final String key;
	@Override
	void reload() {
		// A missing value leaves the current text untouched instead of clearing it.
		if (store.get(key) != null) {
			valueText.setText(store.get(key));
		}
	}
	
	@Override
	void storeValue() {
		// Lets SwitchFilterPanel.refresh commit text that was typed but never confirmed by Enter
		// or focus loss.
		store.put(key,valueText.getText(),true);
	}

	public TextSwitchControl(Composite parent, SimpleSwitch textSwitch, SwitchValueSet store) {
		super(parent, store);
		setLayout(new GridLayout(2,false));

		key = textSwitch.getKey();
		Label l = new Label(this, SWT.NONE);
		l.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		l.setText(textSwitch.getLabel());
		valueText = new Text(this, SWT.BORDER);
		GridData textGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// A fixed width hint keeps an empty field from collapsing to a minimal width.
		textGridData.widthHint = 176;
		valueText.setLayoutData(textGridData);

		if (store.get(key) != null) {
			valueText.setText(store.get(key));
		}

		valueText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.CR) {
					// enter
					store.put(key, valueText.getText(), true);
					return;
				}
				if (e.character == SWT.ESC) {
					// escape
					String prev = store.get(key);
					if (prev == null) {
						prev = ""; //$NON-NLS-1$
					}
					valueText.setText(prev);
					return;
				}
			}
		});

		valueText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Commits on focus loss, so leaving the field counts as confirming the edit.
				store.put(key, valueText.getText(), true);
			}
		});

		Label info = new Label(this, SWT.NONE);
		info.setText(Messages.getString(""));
		info.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 2, 1));

		setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));

	}

}
