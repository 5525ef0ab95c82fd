/*
 * Builds the top-level filter settings view for a FilterableEditor, with a horizontal sash that
 * splits a tab folder of override categories from a scrollable info panel. Each tab hosts an
 * OverrideCategoryPanel keyed by the tab label, so those labels must match the strings that
 * OverrideCategoryPanel dispatches on. The info panel shows the current diagram style, offers
 * choosing another style or resetting the filter info, and holds a SwitchFilterPanel whose switch
 * definitions come from the selected style. After a style change, refreshStyleInfo reloads the
 * switches and recomputes the scroll minimum. Switch edits notify the editor first and then this
 * panel's listeners.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.selector.DisplaySelector;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.swt.Activator;
import com.renretro.config.swt.ui.ConfigurationSelector;

import unnamed.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

public class FilterSettingsPanel extends UpdatableComposite {

	/**
	 * Its minimum size is recomputed after every content change so the scroll bars match the info
	 * panel.
	 */
	private ScrolledComposite scrolledArea;
	private Label styleLabel;
	/**
	 * Replaced only through setSwitches when the style changes, never rebuilt.
	 */
	private SwitchFilterPanel switchPanel;

	public FilterSettingsPanel(Composite parent, final FilterableEditor editor) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout(SWT.HORIZONTAL));

		SashForm form = new SashForm(this, SWT.HORIZONTAL);
		// Creation order sets the sash panes: tabs first, info panel second.
		createTabs(form, editor);
		buildInfoPanel(form, editor);
	}

	private void createTabs(Composite parent, FilterableEditor editor) {
		CTabFolder tabs = new CTabFolder(parent, SWT.BORDER | SWT.BOTTOM);

		// Labels double as category keys; OverrideCategoryPanel picks the panel class by comparing
		// against these exact strings.
		CTabItem classTab = createTab(tabs, "Classes", editor);
		createTab(tabs, "Methods", editor);
		createTab(tabs, "Fields", editor);
		createTab(tabs, "Inheritance Lines", editor);
		createTab(tabs, "Field Lines", editor);
		createTab(tabs, "Dependency Lines", editor);

		tabs.setSelection(classTab);
	}

	private CTabItem createTab(final CTabFolder mainFrame, String label, FilterableEditor editor) {
		CTabItem item = new CTabItem(mainFrame, SWT.NONE);
		item.setText(label);

		// The panel is created as a child of the folder, as CTabItem.setControl requires.
		Composite table = new OverrideCategoryPanel(mainFrame, label, editor);

		item.setControl(table);
		return (item);
	}

	private void buildInfoPanel(Composite parent, final FilterableEditor editor) {
		scrolledArea = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL);
		scrolledArea.setExpandHorizontal(true);
		scrolledArea.setExpandVertical(true);

		// The content composite must be a child of the ScrolledComposite for setContent to accept
		// it.
		final Composite infoPanel = new Composite(scrolledArea, SWT.BORDER);
		infoPanel.setLayout(new GridLayout(2, false));

		Label label;
		label = new Label(infoPanel, SWT.NONE);
		label.setText(Messages.get(""));

		GridData gd;
		final Text filterField = new Text(infoPanel, SWT.BORDER);
		gd = new GridData(SWT.TOP, SWT.LEFT, true, false, 1, 1);
		filterField.setLayoutData(gd);
		// A null style name leaves the field blank, since Text.setText rejects null.
		if (editor.getDiagramStyleName() != null) {
			filterField.setText(editor.getDiagramStyleName());
		}
		// Read-only; the style name only changes through the choose button.
		filterField.setEditable(false);
		
		DisplaySelector diagramStyle = Activator.getDefault().getConfigurationView()
				.getSelector(editor.getDiagramStyleName());

		styleLabel = new Label(infoPanel, SWT.NONE);
		// The title is set only when a style name exists; otherwise the label stays empty.
		if (editor.getDiagramStyleName() != null) {
			styleLabel.setText(diagramStyle.getTitle());
		}
		styleLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 2, 1));

		Button chooseStyleButton = new Button(infoPanel, SWT.NONE);
		chooseStyleButton.setText(Messages.get(""));
		chooseStyleButton.addSelectionListener(new SelectionAdapter() {
					
					@Override
					public void widgetSelected(SelectionEvent e) {
						SwitchValueSet switches = editor.getSwitchValueSet();
						String selection = editor.getDiagramStyleName();
						// Opens a selection dialog seeded with the editor's switches and current
						// style name; a null result leaves everything unchanged.
						DisplaySelector resolved = ConfigurationSelector.selectNamedEntry(getShell(),
								switches, selection);
						if (resolved == null)
							return;

						// The editor is updated first because refreshStyleInfo looks the style up
						// again by the editor's current name.
						editor.setDiagramStyle(resolved);
						
						filterField.setText(resolved.getName());
						styleLabel.setText(resolved.getTitle());
						refreshStyleInfo(infoPanel, editor);
					}

				});

		Button resetFilterButton = new Button(infoPanel, SWT.NONE);
		resetFilterButton.setText(Messages.get(""));
		resetFilterButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				MessageBox verify = new MessageBox(getShell(), SWT.ICON_WARNING
						| SWT.OK | SWT.CANCEL);
				verify.setText(Messages.get(""));
				verify.setMessage(Messages.get(""));
				// Any result other than OK aborts the reset.
				if (verify.open() != SWT.OK)
					return;

				// The reset may change the style, so the switches are reloaded before listeners
				// are told.
				editor.resetFilterInfo();
				refreshStyleInfo(infoPanel, editor);
				fireUpdate();
			}

		});

		// Set before buildSwitchPanel, which reads the content back through getContent to size the
		// scroll area.
		scrolledArea.setContent(infoPanel);

		buildSwitchPanel(infoPanel, editor);
	}

	private void buildSwitchPanel(Composite infoPanel,
			final FilterableEditor editor) {
		DisplaySelector diagramStyle = Activator.getDefault().getConfigurationView()
				.getSelector(editor.getDiagramStyleName());
		// Switch definitions come from the style and the current values from the editor.
		switchPanel = new SwitchFilterPanel(infoPanel, diagramStyle.getSwitches(),
				editor.getSwitchValueSet());
		switchPanel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true, 4, 1));
		switchPanel.addUpdateListener(new IUpdateListener() {

			@Override
			public void onUpdate() {
				// The editor recomputes from the new switch values before this panel's listeners
				// are notified.
				editor.switchValuesUpdated();
				fireUpdate();
			}
		});
		
		// Layout must run before computeSize so the minimum size reflects the new switch panel.
		infoPanel.layout(true);

		scrolledArea.setMinSize(scrolledArea.getContent()
				.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	private void refreshStyleInfo(Composite infoPanel,
			final FilterableEditor editor) {
		DisplaySelector diagramStyle = Activator.getDefault().getConfigurationView()
				.getSelector(editor.getDiagramStyleName());
		// Swaps in the switch definitions of the newly resolved style; the panel itself is reused.
		switchPanel.setSwitches (diagramStyle.getSwitches());
		infoPanel.layout(true);
		scrolledArea.setMinSize(scrolledArea.getContent().computeSize(
				SWT.DEFAULT, SWT.DEFAULT));
	}

}
