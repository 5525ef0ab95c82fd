/*
 * Command listener used by CommandTest: each redo or undo notification appends a prefix and this
 * action's message to the test's secondaryLog. When the log already holds text, a separator is
 * inserted first.
 */
package com.renretro.core.tests;

import com.renretro.core.command.CommandListener;
import com.renretro.core.common.StringMask;
import com.renretro.core.util.BundleLocator;

class Action implements CommandListener {
	private final String message;
	final CommandTest test;

	@Override
	public void onRedo() {
		// The separator only ever goes between entries, never before the first one.
		if (test.secondaryLog.toString().length()>0) {
			test.secondaryLog.append(StringMask.unmaskText(""));
		}
		test.secondaryLog.append(BundleLocator.decodeText("") + message);
	}

	Action(CommandTest test,String message) {
		this.test = test;
		this.message = message;
	}
	
	@Override
	public void onUndo() {
		if (test.secondaryLog.toString().length()>0) {
			test.secondaryLog.append(StringMask.unmaskText(""));
		}
		test.secondaryLog.append(BundleLocator.decodeText("") + message);
	}

}
