/*
 * Lets the user pick a configuration element by key and edit that element's switches. A read-only
 * text shows the key, and the browse button opens ConfigurationSelector to choose a new element.
 * The name label and a SwitchFilterPanel sit beneath, spanning all three columns. Choosing an
 * element rebuilds the switch panel from the element's switches and fires an update, and edits
 * inside the switch panel are forwarded as updates too.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.ConfigurationRegistry;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.common.selector.SwitchSelector;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.Filter;
import com.renretro.config.swt.Activator;
import com.renretro.config.swt.ui.ConfigurationSelector;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import unnamed.Messages;

public class SelectorField extends UpdatableComposite {

	private SwitchFilterPanel switchPanel;
	private Text valueText;
	private final SwitchValueSet switchValues;
	private Label nameLabel;

	public SelectorField(Composite parent, final Filter filter, final String dialogTitle, String value, SwitchValueSet switchValues, String label) {
		super(parent, SWT.NONE);
		this.switchValues = switchValues;
		setLayout(new GridLayout(3, false));

		Label l1 = new Label(this, SWT.NONE);
		l1.setText(label);

		valueText = new Text(this, SWT.BORDER | SWT.READ_ONLY);
		valueText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		if (value != null)
			valueText.setText(value);

		final ConfigurationRegistry configView = Activator.getDefault().getConfigurationView();
		Button bBrowseElement = new Button(this, SWT.NONE);
		bBrowseElement.setText(Messages.getString("")); //$NON-NLS-1$
		bBrowseElement.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The current key is passed as the starting point of the dialog. A null result
				// leaves the key, name and switch panel unchanged and fires nothing.
				Identified newElement = ConfigurationSelector.selectConfiguration(getShell() ,filter , dialogTitle, switchValues, valueText.getText());
				if(newElement == null){
					return;
				}
				valueText.setText(newElement.getKey());
				// Rebuilds the switches before firing, so listeners see the new element's switch
				// controls.
				applySelection(newElement);
				nameLabel.setText(newElement.getName());
				fireUpdate();
			}
		});

		

		this.nameLabel = new Label(this, SWT.NONE);
		this.nameLabel.setText(Messages.getString("")); //$NON-NLS-1$
		this.nameLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));

		// The initial element is looked up in the registry by the given key. Only a SwitchSelector
		// contributes switches; anything else gets an empty set, which the panel shows as a single
		// label.
		Identified e = configView.getPart(value);
		Set<? extends Switch> switches = new HashSet<>();
		if(e instanceof SwitchSelector){ 
			switches = ((SwitchSelector)e).getSwitches();
		}
		
		createSwitchPanel(switches);

	}
	
	/**
	 * Uses the same rule as the constructor: only SwitchSelector elements contribute switches. The
	 * call to layout() lets the rebuilt panel take its new size.
	 */
	private void applySelection(Identified s){
		Set<? extends Switch> switches = new HashSet<>();
		if(s instanceof SwitchSelector){ 
			switches = ((SwitchSelector)s).getSwitches();
		}
		switchPanel.setSwitches(switches);
		layout();
	}

	/**
	 * Returns the key shown in the text, not the chosen element.
	 */
	public String getValue() {
		return valueText.getText();
	}

	private void createSwitchPanel(Set<? extends Switch> switches) {
		switchPanel = new SwitchFilterPanel(this, switches, switchValues);
		switchPanel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
		switchPanel.addUpdateListener(new IUpdateListener() {

			@Override
			public void onUpdate() {
				fireUpdate();
			}
		});

	}

}
