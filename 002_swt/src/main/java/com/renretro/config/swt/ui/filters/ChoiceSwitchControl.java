/*
 * Shows one list switch as a label followed by one button per option, kept in step with a shared
 * switch value store. Subclasses add the buttons to the buttons list in createButtons; reload then
 * checks each button whose text the store holds for the switch key.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.switches.ListSwitch;
import com.renretro.config.common.switches.SwitchValueSet;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

abstract class ChoiceSwitchControl extends SwitchControl {

	final ListSwitch choiceSwitch;
	
	public ChoiceSwitchControl(Composite parent, ListSwitch choiceSwitch, SwitchValueSet store) {
		super(parent, store);
		// Assigned before createButtons runs, because subclasses read choiceSwitch to build their
		// buttons.
		this.choiceSwitch = choiceSwitch;
		setLayout(new GridLayout(1,false));
		Label l = new Label(this, SWT.NONE);
		l.setText(choiceSwitch.getLabel());
		createButtons();
		// Schedules a reload so the buttons match values already in the store rather than the
		// subclass defaults.
		onChange();
	}
	
	@Override
	void reload() {
		boolean canSelect = false;
		for(Button b:buttons){
			if(store.contains(choiceSwitch.getKey(), b.getText())){
				b.setSelection(true);
				canSelect = true;
			}else{
				b.setSelection(false);
			}
		}
		// If the store holds none of the options, the first button is checked. With options A, B
		// and C and nothing stored, A ends up checked; with B stored, only B is.
		if(!canSelect && buttons.size() > 0){
			buttons.get(0).setSelection(true);
		}
	}
	
	abstract void createButtons();
	
	/**
	 * Filled by createButtons, in option order, so index 0 is the first option.
	 */
	final List<Button> buttons = new ArrayList<Button>();
	
}
