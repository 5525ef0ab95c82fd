/*
 * Builds one control per switch against a shared value store and can rebuild them for a new switch
 * set. SimpleSwitch gets a text control, single-choice ListSwitch gets radios and other
 * ListSwitches get a CheckboxFilterGroup. refresh asks each control to commit pending input.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.switches.ListSwitch;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.switches.SimpleSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import unnamed.Messages;

public class SwitchFilterPanel extends UpdatableComposite {

	private SwitchValueSet store;
	private List<SwitchControl> switchControls = new ArrayList<>();

	public SwitchFilterPanel(Composite parent, Set<? extends Switch> switches, SwitchValueSet store) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(1, false));
		this.store = store;
		createControls(switches);
	}

	public void refresh(){
		if(isDisposed()){
			return;
		}
		for(SwitchControl c:switchControls){
			c.storeValue();
		}
	}
	
	private void createControls(Set<? extends Switch> switches) {
		// A null or empty set gets a single label and no controls, so refresh then does nothing.
		if (switches == null || switches.isEmpty()) {
			Label l = new Label(this, SWT.NONE);
			l.setText(Messages.getString("")); //$NON-NLS-1$
			return;
		}

		// A switch of neither kind gets no control.
		for (Switch s : switches) {

			if (s instanceof SimpleSwitch) {
				switchControls.add(new TextSwitchControl(this, (SimpleSwitch) s, store));
			}

			if (s instanceof ListSwitch) {
				if(((ListSwitch) s).isSingleChoice()){
					switchControls.add(new RadioSwitchControl(this, (ListSwitch) s, store));
				}else{
					switchControls.add(new CheckboxFilterGroup(this, (ListSwitch) s, store));
				}
				
			}
		}
	}

	public void setSwitches(Set<? extends Switch> set){
		if(isDisposed()){
			return;
		}
		// Disposes every child, including the placeholder label, before rebuilding. Otherwise old
		// controls would stay on screen.
		Control[] children = getChildren();
		for(Control c: children){
			c.dispose();
		}
		switchControls.clear();
		createControls(set);
		layout();
		// The parent is re-laid out because the panel's height can change with the number of
		// switches.
		getParent().layout();
	}

}
