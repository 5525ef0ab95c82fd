package com.renretro.config.swt.ui.filters;

import com.renretro.config.swt.override.ClassesOverride;
import com.renretro.config.swt.override.DependencyLines;
import com.renretro.config.swt.override.FieldLines;
import com.renretro.config.swt.override.FieldsOverride;
import com.renretro.config.swt.override.InheritanceLines;
import com.renretro.config.swt.override.MethodOverrideBinding;
import com.renretro.config.swt.override.OverrideBinding;
import com.renretro.config.swt.override.OverrideBindingSet;

import com.renretro.util.Logger;

import unnamed.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ExpandEvent;
import org.eclipse.swt.events.ExpandListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;

public class OverrideCategoryPanel extends Composite implements
		OverrideBindingSet.UpdateListener {

	final private String category;
	final private FilterableEditor bindings;
	private Button addButton;
	private Button removeButton;
	private ExpandBar itemBar;

	public OverrideCategoryPanel(Composite parent, String category, FilterableEditor bindings) {
		super(parent, SWT.NONE);
		this.category = category;
		this.bindings = bindings;
		setLayout(new GridLayout(1, false));

		bindings.getOverrideBindingSet().addUpdateListener(this);
		buildToolbar();
		buildItems();

		addButton.setEnabled(!bindings.getOverrideBindingSet().bindingsOfType(category)
				.isEmpty());
		removeButton.setEnabled(bindings.getOverrideBindingSet().hasActiveBindings(category));
	}

	@Override
	public void onUpdate(boolean updated) {
		if (isDisposed())
			return;
		if (!updated)
			return;

		itemBar.dispose();
		buildItems();
		addButton.setEnabled(!bindings.getOverrideBindingSet().bindingsOfType(category)
				.isEmpty());
		removeButton.setEnabled(bindings.getOverrideBindingSet().hasActiveBindings(category));
		Control[] items = itemBar.getChildren();
		// only class panels get their position buttons toggled: first and last entries
		for (int i = 0; i < items.length; i++) {
			final boolean disableDel = i == items.length - 1;
			final boolean disableUp = i == 0;
			if (items[i] instanceof ClassOverridePanel) {
				final AbstractFilterPanel oc = (AbstractFilterPanel) items[i];
				oc.closeButton.setEnabled(!disableUp);
				oc.applyButton.setEnabled(!disableDel);
			}
		}
		layout();
	}

	private void buildItems() {
		if (isDisposed())
			return;

		itemBar = new ExpandBar(this, SWT.V_SCROLL | SWT.BORDER);
		itemBar.setBackground(getBackground());
		itemBar.addExpandListener(new ExpandListener() {
			@Override
			public void itemCollapsed(ExpandEvent e) {
				if (!(e.item instanceof ExpandItem))
					return;
				Control control = ((ExpandItem) e.item).getControl();
				if (!(control instanceof AbstractFilterPanel))
					return;
				((OverrideBinding) ((AbstractFilterPanel) control).bindingSet).active = false;
				removeButton.setEnabled(bindings.getOverrideBindingSet().hasActiveBindings(
								category));
			}

			@Override
			public void itemExpanded(ExpandEvent e) {
				if (!(e.item instanceof ExpandItem))
					return;
				Control control = ((ExpandItem) e.item).getControl();
				if (!(control instanceof AbstractFilterPanel))
					return;
				((OverrideBinding) ((AbstractFilterPanel) control).bindingSet).active = true;
				removeButton.setEnabled(bindings.getOverrideBindingSet().hasActiveBindings(
						category));
			}
		});
		itemBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		itemBar.setSpacing(8);

		for (OverrideBinding binding : bindings.getOverrideBindingSet().bindingsOfType(category)) {
			AbstractFilterPanel panel = null;
			if (category.equals("Classes"))
				panel = new ClassOverridePanel(itemBar, (ClassesOverride) binding);
			else if (category.equals("Methods"))
				panel = new MethodOverridePanel(itemBar,
						(MethodOverrideBinding) binding);
			else if (category.equals("Fields"))
				panel = new ModelFilterEditor(itemBar, (FieldsOverride) binding);
			else if (category.equals("Inheritance Lines"))
				panel = new InheritanceLinePanel(itemBar,
						(InheritanceLines) binding);
			else if (category.equals("Field Lines"))
				panel = new DualSelectorEditor(itemBar, (FieldLines) binding);
			else if (category.equals("Dependency Lines"))
				panel = new SingleSelectorEditor(itemBar,
						(DependencyLines) binding);
			else {
				Logger.log(Messages.get(""));
			}
			panel.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false, 1, 1));
			final ExpandItem item = new ExpandItem(itemBar, SWT.NONE, 0);
			item.setText(panel.getText());
			final AbstractFilterPanel current = panel;
			panel.addUpdateListener(new UpdatableComposite.IUpdateListener() {
				@Override
				public void onUpdate() {
					item.setText(current.getText());
					item.setHeight(current.computeSize(SWT.DEFAULT,
							SWT.DEFAULT).y);
				}
			});

			item.setHeight(panel.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);

			item.setControl(panel);
			item.setExpanded(binding.active);
		}
	}

	private void buildToolbar() {
		Composite toolBar = new Composite(this, SWT.NONE);
		toolBar.setLayout(new GridLayout(4, false));

		Label toolbarTitle = new Label(toolBar, SWT.NONE);
		toolbarTitle.setText(Messages.get(""));

		Button addDefaultButton = new Button(toolBar, SWT.PUSH);
		addDefaultButton.setText(Messages.get(""));
		addDefaultButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				bindings.getOverrideBindingSet().addDefaultBinding(category);
			}

		});

		addButton = new Button(toolBar, SWT.PUSH);
		addButton.setText(Messages.get(""));
		addButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				bindings.getOverrideBindingSet().clearNamedList(category);
			}

		});

		removeButton = new Button(toolBar, SWT.PUSH);
		removeButton.setText(Messages.get(""));
		removeButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				bindings.getOverrideBindingSet().clearListFlags(category);
				ExpandItem[] items = itemBar.getItems();
				for (ExpandItem item : items) {
					item.setExpanded(false);
				}
			}

		});
	}
}
