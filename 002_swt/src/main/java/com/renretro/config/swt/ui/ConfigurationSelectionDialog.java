/*
 * Shows a modal, resizable dialog with a table of the given entries above a scrolled panel of
 * switch filters for the selected entry. Each table row carries its entry as item data. Selecting
 * a row rebuilds the filter panel from that entry's switches if it is a SwitchSelector, or from an
 * empty set otherwise, and the panel always edits the SwitchValueSet passed in. The entry whose
 * name equals the initial name is preselected. The chosen entry is reported only after a
 * double-click on a row or a press of OK.
 */
package com.renretro.config.swt.ui;

import com.renretro.config.common.selector.SwitchSelector;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.swt.ui.filters.SwitchFilterPanel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A dialog used to let the user select a configuration and
 * adjust the switch values shown for it.
 */
@SuppressWarnings("nls")
public class ConfigurationSelectionDialog extends Dialog {
	private Table table;
	private final SwitchValueSet switches;
	private ScrolledComposite scrolledArea;
	/**
	 * Entries in the order they become table rows.
	 */
	private final List<Identified> parts;
	private SwitchFilterPanel filterPanel;
	private final String initialName;
	/**
	 * Set either by the initial-name match while building the table or by a table selection; it
	 * stays null when no name matches and no row is clicked.
	 */
	private Identified selected;
	/**
	 * Set only by OK or a double-click; getConfirmedSelection reads it.
	 */
	private boolean confirmed = false;
	private final String titlePrefix;

	/**
	 * Returns null unless confirmed, so a cancelled or closed dialog reports no selection even if
	 * a row was selected.
	 */
	public Identified getConfirmedSelection() {
		return confirmed ? selected : null;
	}

	public ConfigurationSelectionDialog(Shell parentShell,
	        List<Identified> selectors,
	        String titlePrefix,
	        SwitchValueSet switches,
	        String initialName) {
		super(parentShell);
		// APPLICATION_MODAL blocks input to the application's other windows until the dialog
		// closes; RESIZE lets the user enlarge the table and filter areas.
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);

		this.parts = selectors;
		this.titlePrefix = titlePrefix;
		this.switches = switches;
		this.initialName = initialName;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The title is the caller's prefix followed by a fixed suffix.
		newShell.setText(titlePrefix + unnamed.a.a("")); //$NON-NLS-1$
	}

	@Override
	protected Point getInitialSize() {
		return new Point(842, 697);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Remembers the row matching initialName so it can be selected after both halves of the
		// sash exist.
		TableItem activeItem = null;
		final Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));

		final SashForm sashForm = new SashForm(container, SWT.NONE);
		sashForm.setOrientation(SWT.VERTICAL);

		table = new Table(sashForm, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		final TableColumn nameColumn = new TableColumn(table, SWT.NONE);
		nameColumn.setWidth(322);
		nameColumn.setText(unnamed.a.a("")); //$NON-NLS-1$

		final TableColumn descriptionColumn = new TableColumn(table, SWT.NONE);
		descriptionColumn.setWidth(485);
		descriptionColumn.setText(unnamed.a.a("")); //$NON-NLS-1$

		// If several entries share initialName, the last one wins, both for activeItem and for
		// selected.
		for (final Identified config : parts) {
			final TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, config.getName());
			item.setText(1, config.getDescription());
			// The row icon is looked up by the entry's title in the plug-in's shared image cache.
			item.setImage(SwtConfigurationRegistry.getInstance().
			        getImage(config.getTitle()));
			item.setData(config);
			if (config.getName().equals(initialName)) {
				activeItem = item;
				selected = config;
			}
		}

		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final TableItem[] sel = table.getSelection();
				// Ignores events with no selected row; the table has no SWT.MULTI style, so at
				// most one row can be selected.
				if (sel.length != 1) {
					return;
				}
				selected = (Identified) sel[0].getData();
				// The old panel is disposed before its replacement is set as content, so only one
				// panel lives in the scrolled area.
				if (filterPanel != null) {
					filterPanel.dispose();
				}
				// Starts empty so entries that are not SwitchSelectors show an empty filter panel.
				Set filterInfo = new HashSet();
				if (selected != null && selected instanceof SwitchSelector) {
					filterInfo = ((SwitchSelector) selected).getSwitches();
				}
				filterPanel = new SwitchFilterPanel(scrolledArea, filterInfo, switches);
				scrolledArea.setContent(filterPanel);
				// The minimum size is the panel's preferred size, so scrollbars appear whenever
				// the area is smaller than the panel.
				scrolledArea.setMinSize(filterPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// A double-click confirms and closes the dialog without going through the OK
				// button.
				confirmed = true;
				close();
			}
		});

		scrolledArea = new ScrolledComposite(sashForm, SWT.BORDER | SWT.H_SCROLL
		        | SWT.V_SCROLL);
		scrolledArea.setExpandHorizontal(true);
		scrolledArea.setExpandVertical(true);

		// Programmatic setSelection below does not fire widgetSelected in SWT, so the panel for
		// the initial entry is built here directly.
		Set filterInfo = new HashSet();
		if (selected != null && selected instanceof SwitchSelector) {
			filterInfo = ((SwitchSelector) selected).getSwitches();
		}
		filterPanel = new SwitchFilterPanel(scrolledArea, filterInfo, switches);
		scrolledArea.setContent(filterPanel);
		scrolledArea.setMinSize(filterPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// Gives the table and the filter panel equal shares of the height.
		sashForm.setWeights(new int[] { 1, 1 });

		if (activeItem != null) {
			table.setSelection(activeItem);
		}
		return container;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The JFace Dialog base class handles OK itself; this extra listener marks the dialog
		// confirmed and asks the panel to refresh.
		final Button okButton = createButton(parent, IDialogConstants.OK_ID,
		        IDialogConstants.OK_LABEL, false);
		okButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				confirmed = true;
				filterPanel.refresh();
			}
		});

		// Cancel leaves confirmed false, so getConfirmedSelection returns null.
		createButton(parent, IDialogConstants.CANCEL_ID,
		        IDialogConstants.CANCEL_LABEL, false);
	}
}
