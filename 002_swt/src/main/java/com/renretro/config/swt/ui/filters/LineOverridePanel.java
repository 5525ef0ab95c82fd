/*
 * Shared editor for line override bindings that join a source and a target selector: two selector
 * fields, a line color chooser and a hide check box write into an AbstractTypeLines binding.
 * Subclasses supply only the title, which feeds the summary text. Selector edits store the value,
 * refresh the summary, re-lay out the parent and fire an update. The panel also listens to the
 * binding, so outside changes re-sync through onBindingChanged.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.swt.override.AbstractTypeLines;
import com.renretro.config.swt.override.OverrideBinding;

import unnamed.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

abstract class LineOverridePanel extends AbstractFilterPanel implements
		OverrideBinding.UpdateListener {

	private final AbstractTypeLines overrideSet;
	private Button selectionButton;
	/**
	 * Used only when building the summary text.
	 */
	private final String title;

	public LineOverridePanel(Composite parent,
			AbstractTypeLines overrideSet, String title) {
		super(parent, overrideSet);
		this.overrideSet = overrideSet;
		this.title = title;

		Composite editPanel = new Composite(this, SWT.NONE);
		editPanel.setLayout(new GridLayout(1, false));
		editPanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// A missing from-selector starts the field with a null pattern.
		String patternString = overrideSet.getFromSelector() == null ? null
				: overrideSet.getFromSelector().getKey();
		fromSelectorField = new SelectorField(editPanel, ElementSelector.FILTER,
				Messages.get(""), patternString,
				overrideSet.getSwitches(), Messages.get(""));
		fromSelectorField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		fromSelectorField.addUpdateListener(new IUpdateListener() {

			@Override
			public void onUpdate() {
				overrideSet.setFromSelector(fromSelectorField.getValue());
				updateFromBinding();
				getParent().layout(true);
				// Fired after layout so listeners size the surrounding item from the refreshed
				// text.
				fireUpdate();
			}
		});

		// Same wiring as the from-field, with the null check written inline.
		toSelectorField = new SelectorField(editPanel, ElementSelector.FILTER,
				Messages.get(""), overrideSet.getToTypeSelector() == null ? null : overrideSet.getToTypeSelector().getKey(),
				overrideSet.getSwitches(), Messages.get(""));
		toSelectorField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		toSelectorField.addUpdateListener(new IUpdateListener() {

			@Override
			public void onUpdate() {
				overrideSet.setToTypeSelector(toSelectorField.getValue());
				updateFromBinding();
				getParent().layout(true);
				fireUpdate();
			}
		});

		// Creates colorChooser, which updateFromBinding below dereferences.
		buildOptions(editPanel);

		overrideSet.addUpdateListener(this);
		updateFromBinding();
	}

	/**
	 * Assigned during construction; colorChooser is set inside buildOptions.
	 */
	private SelectorField fromSelectorField;
	private SelectorField toSelectorField;
	private ColorChooser colorChooser;

	private void buildOptions(Composite parent) {
		Composite options = new Composite(parent, SWT.NONE);
		// Three columns hold the label, the chooser and the check box.
		options.setLayout(new GridLayout(3, false));

		(new Label(options, SWT.NONE)).setText(Messages.get(""));
		colorChooser = new ColorChooser(options, Messages.get(""));
		colorChooser.addUpdateListener(new IUpdateListener() {

			@Override
			public void onUpdate() {
				// No fireUpdate, because the summary text does not depend on the color.
				overrideSet.setColor(colorChooser.getColor());
			}
		});

		selectionButton = new Button(options, SWT.CHECK);
		selectionButton.setText(Messages.get(""));
		selectionButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				overrideSet.setHidden(selectionButton.getSelection());
			}

		});
	}


	@Override
	public void onBindingChanged() {
		// Binding events can arrive after the category panel has disposed this panel's widgets.
		if (isDisposed())
			return;
		updateFromBinding();
	}


	private void updateFromBinding() {
		// The line color is copied in only when a display exists; the chooser is disabled
		// otherwise.
		if (overrideSet.getDisplay() != null) {
			colorChooser.setColor(overrideSet.getDisplay().getLineColor()
					.getRgb(true));
		}
		this.colorChooser.setEnabled(overrideSet.getDisplay() != null);

		// If either end is missing, the summary is the title set between message text. Otherwise
		// it is title, text, from-key, text, to-key; for keys Foo and Bar it ends with Foo, then
		// the separator text, then Bar.
		if (overrideSet.getFromSelector() == null || overrideSet.getToTypeSelector() == null) {
			text = Messages.get("") + title + Messages.get("")
					;
		} else
			text = title + Messages.get("") +
					overrideSet.getFromSelector().getKey() + Messages.get("") +
					overrideSet.getToTypeSelector().getKey() + "";


		layout();
	}
}
