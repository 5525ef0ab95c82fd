/*
 * Base for widgets that show one switch value held in a shared SwitchValueSet. Each control
 * listens to the store from construction until disposal, and every store change triggers an
 * asynchronous reload.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.switches.SwitchValueSet.SwitchValueSetListener;
import com.renretro.config.common.switches.SwitchValueSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

abstract class SwitchControl extends Composite implements SwitchValueSetListener {
	
	final SwitchValueSet store;
	
	public SwitchControl(Composite parent, SwitchValueSet store) {
		super(parent, SWT.NONE);
		this.store = store;
		store.addListener(this);
		// Unregistering on dispose stops the store from calling into disposed widgets.
		addDisposeListener(e -> store.removeListener(this));
	}

	/**
	 * Does nothing by default; TextSwitchControl overrides it to commit typed text.
	 */
	void storeValue(){
	}
	
	
	abstract void reload();

	public void onChange() {
		if (isDisposed()) {
			return;
		}
		getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				// Checked again because the widget may be disposed between scheduling and running.
				if (isDisposed()) {
					return;
				}
				reload();
			}
		});
	}

}
