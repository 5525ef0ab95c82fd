/*
 * Edits a FieldLines override through two SelectorField rows and a style row. The first row picks
 * the source field through ClassSelector.FILTER, the second the target type through
 * ElementSelector.FILTER, and the style row sets a colour and a hidden flag. Each selector change
 * writes its key into the model, refreshes this panel, re-lays out the parent and fires an update.
 * The panel also listens to the model and repaints from it through updateFromBinding whenever the
 * binding changes.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.selector.ClassSelector;
import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.swt.override.FieldLines;
import com.renretro.config.swt.override.OverrideBinding;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import unnamed.Messages;

public class DualSelectorEditor extends AbstractFilterPanel implements OverrideBinding.UpdateListener {

	private ColorChooser valueEditor;
	private final FieldLines model;
	private SelectorField selector;
	private Button checkBox;
	private SelectorField secondSelector;
	
	/**
	 * Lays out a caption, the colour chooser and the hidden checkbox across three columns. Changes
	 * to either control are written straight to the model, and no panel update is fired for them.
	 */
	private void buildRow(Composite container){
		Composite row = new Composite(container, SWT.NONE);
		row.setLayout(new GridLayout(3, false));

		Label label = new Label(row, SWT.NONE);
		label.setText(Messages.getString("")); //$NON-NLS-1$

		valueEditor = new ColorChooser(row, Messages.getString("")); //$NON-NLS-1$
		valueEditor.addUpdateListener(new UpdatableComposite.IUpdateListener() {

			@Override
			public void onUpdate() {
				model.setColor(valueEditor.getColor());
			}
		});

		checkBox = new Button(row, SWT.CHECK);
		checkBox.setText(Messages.getString("")); //$NON-NLS-1$
		checkBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				model.setHidden(checkBox.getSelection());
			}
		});

	}

	/**
	 * Pulls state back from the model: the colour comes from the display's line colour, and the
	 * chooser is disabled while there is no display. The summary text is built only when both
	 * selectors are set and is empty otherwise.
	 */
	private void updateFromBinding() {
		if (model.getDisplay() != null) {
			valueEditor.setColor(model.getDisplay().getLineColor().getRgb(true));
		}
		valueEditor.setEnabled(model.getDisplay() != null);
		String s = ""; //$NON-NLS-1$
		if(model.getFromFieldSelector() != null && model.getToTypeSelector() != null){
			s = Messages.getString("")+model.getFromFieldSelector().getKey()+Messages.getString("")+model.getToTypeSelector().getKey()+"";  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
		}
		// The summary goes into the inherited text field, and layout() is called so the new text
		// is measured.
		text = s;
		layout();
	}
	
	
	public DualSelectorEditor(Composite parent, FieldLines model) {
		super(parent, model);
		this.model = model;

		Composite container = new Composite(this, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// A model with no source selector leaves the field blank, because a null key is passed on.
		String keyString = model.getFromFieldSelector() == null ? null : model.getFromFieldSelector().getKey();
		selector = new SelectorField(container, ClassSelector.FILTER, Messages.getString(""),//$NON-NLS-1$
				keyString, model.getSwitches(), Messages.getString(""));  //$NON-NLS-1$
		selector.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		selector.addUpdateListener(new UpdatableComposite.IUpdateListener() {

			@Override
			public void onUpdate() {
					DualSelectorEditor.this.model.setFromFieldSelector(selector.getValue());
					updateFromBinding();
					// The selector's switch panel can change size, so the parent is re-laid out,
					// not just this panel.
					getParent().layout(true);
					fireUpdate();
			}
		});

		
		secondSelector = new SelectorField(container, ElementSelector.FILTER, Messages.getString(""), model.getToTypeSelector() == null ? null : model.getToTypeSelector().getKey(), model.getSwitches(),
				       Messages.getString("")); //$NON-NLS-1$
		secondSelector.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		secondSelector.addUpdateListener(new UpdatableComposite.IUpdateListener() {

			@Override
			public void onUpdate() {
					DualSelectorEditor.this.model.setToTypeSelector(secondSelector.getValue());
					updateFromBinding();
					getParent().layout(true);
					fireUpdate();
			}
		});
		
		
		// Built after both selectors so the style row appears last; it must exist before
		// updateFromBinding, which uses valueEditor.
		buildRow(container);
		model.addUpdateListener(this);
		// The first sync runs after listener registration, so the panel starts from the model's
		// current state.
		updateFromBinding();
	}

	@Override
	public void onBindingChanged() {
		// The model can still notify after this panel is disposed, and touching disposed widgets
		// would throw.
		if (this.isDisposed()) {
			return;
		}
		updateFromBinding();
	}

}
