/*
 * Lists every override binding of one category from the editor's OverrideBindingSet as expandable
 * items, with a toolbar to add a default binding, clear the category or collapse all items. The
 * category string picks which panel class wraps each binding, so it must equal one of the tab
 * labels used by FilterSettingsPanel. Structural changes in the binding set dispose and rebuild
 * the whole expand bar; other changes are ignored here and left to each item panel's binding
 * listener. Expanding or collapsing an item writes that binding's active flag, which drives the
 * collapse button's enabled state.
 */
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

	/**
	 * Category name used both to query the binding set and to choose the item panel type.
	 */
	final private String category;
	final private FilterableEditor editor;
	private Button clearButton;
	private Button collapseButton;
	private ExpandBar itemBar;

	public OverrideCategoryPanel(Composite parent, String category, FilterableEditor editor) {
		super(parent, SWT.NONE);
		this.category = category;
		this.editor = editor;
		setLayout(new GridLayout(1, false));

		// Registered before the items are built, so changes that arrive later trigger a rebuild.
		editor.getOverrideBindingSet().addUpdateListener(this);
		// The toolbar goes first so it sits above the bar in the one-column grid, and its buttons
		// exist before they are enabled below.
		buildToolbar();
		buildItems();

		// Clear is enabled only when the category has bindings, and collapse only when at least
		// one of them is active.
		clearButton.setEnabled(!editor.getOverrideBindingSet().bindingsOfType(category)
				.isEmpty());
		collapseButton.setEnabled(editor.getOverrideBindingSet().hasActiveBindings(category));
	}

	@Override
	public void onUpdate(boolean structuralChange) {
		if (isDisposed())
			return;
		// Non-structural updates leave the bar as is; item panels refresh themselves from their
		// own bindings.
		if (!structuralChange)
			return;

		// Disposing the bar also disposes every item panel; buildItems then appends a new bar
		// below the toolbar.
		itemBar.dispose();
		buildItems();
		clearButton.setEnabled(!editor.getOverrideBindingSet().bindingsOfType(category)
				.isEmpty());
		collapseButton.setEnabled(editor.getOverrideBindingSet().hasActiveBindings(category));
		Control[] items = itemBar.getChildren();
		// only class panels get their position buttons toggled: first and last entries
		for (int i = 0; i < items.length; i++) {
			// For example, with three children index 0 loses move-up, index 2 loses move-down, and
			// index 1 keeps both.
			final boolean isLast = i == items.length - 1;
			final boolean isFirst = i == 0;
			if (items[i] instanceof ClassOverridePanel) {
				final AbstractFilterPanel panel = (AbstractFilterPanel) items[i];
				panel.moveUpButton.setEnabled(!isFirst);
				panel.moveDownButton.setEnabled(!isLast);
			}
		}
		// Lays out again so the new bar takes the space of the disposed one.
		layout();
	}

	private void buildItems() {
		// Guards the rebuild path, which can run from a binding-set event.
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
				((AbstractFilterPanel) control).binding.active = false;
				// Recomputed from the model after each toggle, so collapse is disabled once no
				// item is active.
				collapseButton.setEnabled(editor.getOverrideBindingSet().hasActiveBindings(
								category));
			}

			@Override
			public void itemExpanded(ExpandEvent e) {
				if (!(e.item instanceof ExpandItem))
					return;
				Control control = ((ExpandItem) e.item).getControl();
				if (!(control instanceof AbstractFilterPanel))
					return;
				((AbstractFilterPanel) control).binding.active = true;
				collapseButton.setEnabled(editor.getOverrideBindingSet().hasActiveBindings(
						category));
			}
		});
		// Fills the remaining space below the toolbar.
		itemBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		itemBar.setSpacing(8);

		for (OverrideBinding binding : editor.getOverrideBindingSet().bindingsOfType(category)) {
			AbstractFilterPanel panel = null;
			// Dispatch on the category string; the cast matches the binding type for that
			// category.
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
			// Index 0 puts each new item at the top, so the bar shows bindings in reverse of the
			// bindingsOfType order.
			final ExpandItem item = new ExpandItem(itemBar, SWT.NONE, 0);
			item.setText(panel.getText());
			final AbstractFilterPanel current = panel;
			// Keeps the item's title and height in step whenever the panel fires, because selector
			// edits change both.
			panel.addUpdateListener(new UpdatableComposite.IUpdateListener() {
				@Override
				public void onUpdate() {
					item.setText(current.getText());
					item.setHeight(current.computeSize(SWT.DEFAULT,
							SWT.DEFAULT).y);
				}
			});

			// ExpandItem does not size itself, so the height is taken from the panel's preferred
			// size.
			item.setHeight(panel.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);

			item.setControl(panel);
			// The initial expansion state is restored from the binding's active flag.
			item.setExpanded(binding.active);
		}
	}

	private void buildToolbar() {
		Composite toolBar = new Composite(this, SWT.NONE);
		// Four columns hold the title and the three buttons.
		toolBar.setLayout(new GridLayout(4, false));

		Label toolbarTitle = new Label(toolBar, SWT.NONE);
		toolbarTitle.setText(Messages.get(""));

		Button addDefaultButton = new Button(toolBar, SWT.PUSH);
		addDefaultButton.setText(Messages.get(""));
		addDefaultButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// The bar is not touched here; it is rebuilt only in onUpdate when the set reports
				// a structural change.
				editor.getOverrideBindingSet().addDefaultBinding(category);
			}

		});

		clearButton = new Button(toolBar, SWT.PUSH);
		clearButton.setText(Messages.get(""));
		clearButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Same as adding: the view changes only through the binding set's update.
				editor.getOverrideBindingSet().clearNamedList(category);
			}

		});

		collapseButton = new Button(toolBar, SWT.PUSH);
		collapseButton.setText(Messages.get(""));
		collapseButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Clears the active flags in the model first, then collapses every item in the
				// view to match.
				editor.getOverrideBindingSet().clearListFlags(category);
				ExpandItem[] items = itemBar.getItems();
				for (ExpandItem item : items) {
					item.setExpanded(false);
				}
			}

		});
	}
}
