/*
 * Edits a FieldsOverride through a single field selector and a style row holding a colour chooser
 * and a hidden checkbox. Selector changes write the key into the model, refresh the panel, re-lay
 * out the parent and fire an update. The panel also registers as a binding listener, so model
 * changes repaint the colour, its enabled state and the summary text through updateFromBinding.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.selector.ClassSelector;
import com.renretro.config.swt.override.FieldsOverride;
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

class ModelFilterEditor extends AbstractFilterPanel implements OverrideBinding.UpdateListener {
	
	private ColorChooser valueEditor;
	private final FieldsOverride myModel;
	private SelectorField selector;
	private Button checkBox;
	
	/**
	 * Three columns hold the caption, colour chooser and hidden checkbox. Their changes are
	 * written directly to the model without firing a panel update.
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
				myModel.setColor(valueEditor.getColor());
			}
		});

		checkBox = new Button(row, SWT.CHECK);
		checkBox.setText(Messages.getString("")); //$NON-NLS-1$
		checkBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				myModel.setHidden(checkBox.getSelection());
			}
		});

	}

	@Override
	public void onBindingChanged() {
		// Guards against notifications that arrive after the widget tree has been disposed.
		if (this.isDisposed()) {
			return;
		}

		updateFromBinding();
	}

	public ModelFilterEditor(Composite parent, FieldsOverride model) {
		super(parent, model);
		myModel = model;
		
		Composite container = new Composite(this, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// A null field selector gives a null initial value, so the selector field starts blank.
		String keyString = model.getFieldSelector() == null ? null : model.getFieldSelector().getKey();

		selector = new SelectorField(container, ClassSelector.FILTER, Messages.getString(""), keyString, model.getSwitches(), Messages.getString("")); //$NON-NLS-1$
		selector.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		selector.addUpdateListener(new UpdatableComposite.IUpdateListener(){

			@Override
			public void onUpdate() {
				myModel.setFieldSelector(selector.getValue());
				updateFromBinding();
				// The parent is re-laid out because the selector's switch panel may have been
				// rebuilt with a different height.
				getParent().layout(true);
				fireUpdate();
			}});

		// Built after the selector and before the first updateFromBinding, which reads
		// valueEditor.
		buildRow(container);
		model.addUpdateListener(this);
		updateFromBinding();
	}

	private void updateFromBinding(){
		if(myModel.getStyle() != null){
			// The colour is read from the label style using getRgb(false), unlike the line colour
			// used by the dual editor.
			valueEditor.setColor(myModel.getStyle().getLabelStyle().getColor().getRgb(false));
		}		
		// The colour can be edited only while the model has a style.
		valueEditor.setEnabled(myModel.getStyle() != null);

		// Without a field selector the summary is empty; otherwise it embeds the selector key.
		text = myModel.getFieldSelector() == null ? "" : Messages.getString("") + myModel.getFieldSelector().getKey() + ""; //$NON-NLS-2$ //$NON-NLS-3$
		
		layout();
	}

}
