/*
 * Base panel for a filter entry: a bordered one-column grid whose first row holds three buttons.
 * The buttons forward to the OverrideBinding the panel was built with, unregistering it or moving
 * it down or up. Subclasses add their own controls below that row and can look up the
 * configuration chosen in a combo through the shared configuration registry.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.ConfigurationRegistry;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.swt.Activator;
import com.renretro.config.swt.override.OverrideBinding;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("nls")
abstract class AbstractFilterPanel extends UpdatableComposite {

	/**
	 * Every button action is sent to this binding; the panel keeps no order or state of its own.
	 */
	final OverrideBinding binding;
	Button moveDownButton;
	static final String DEFAULT_TEXT = ""; //$NON-NLS-1$
	/**
	 * Starts at DEFAULT_TEXT; getText returns whatever value it holds.
	 */
	String text = DEFAULT_TEXT;
	Button moveUpButton;
	Combo filterCombo;

	/**
	 * Looks up the entry by the text of the combo's selected item, so the combo must have a
	 * selection whose text is a name the registry knows.
	 */
	static Identified getSelectedConfig(Combo combo) {
		final String item = combo.getItem(combo.getSelectionIndex());
		return getConfigurationView().getPart(item);
	}

	public AbstractFilterPanel(Composite parent, OverrideBinding binding) {
		super(parent, SWT.BORDER);

		this.binding = binding;

		setLayout(new GridLayout(1, false));
		// The buttons are built in the constructor, so they are the panel's first child and sit
		// above any controls a subclass adds.
		buildButtons();

	}

	private void buildButtons() {
		Composite buttonContainer;

		buttonContainer = new Composite(this, SWT.NONE);
		buttonContainer.setSize(441, 39);

		// Three columns place the unregister, move-down and move-up buttons side by side in one
		// row.
		buttonContainer.setLayout(new GridLayout(3, false));

		final Button unregisterButton = new Button(buttonContainer, SWT.NONE);
		unregisterButton.setText(unnamed.a.a(""));
		unregisterButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				binding.unregister();
			}
		});

		moveDownButton = new Button(buttonContainer, SWT.NONE);
		moveDownButton.setText(unnamed.a.a(""));
		moveDownButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				binding.moveDown();
			}
		});

		moveUpButton = new Button(buttonContainer, SWT.NONE);
		moveUpButton.setText(unnamed.a.a(""));
		moveUpButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				binding.moveUp();
			}
		});
	}

	String getText() {
		return this.text;
	}

	static ConfigurationRegistry getConfigurationView() {
		return Activator.getDefault().getConfigurationView();
	}

}
