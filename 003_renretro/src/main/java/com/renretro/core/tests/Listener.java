/*
 * Test command that records undo and redo into CommandTest's log: each call appends a separator if
 * the log is non-empty, then a prefix and the message. getListener hands back an Action built with
 * the same test and message, which logs notifications to secondaryLog instead. isDirty always
 * returns false.
 */
package com.renretro.core.tests;

import com.renretro.core.command.Command;
import com.renretro.core.command.CommandListener;
import com.renretro.core.common.StringMask;

import org.eclipse.core.runtime.IProgressMonitor;

class Listener implements Command {

	final CommandTest test;
	private final CommandListener action;
	private final String message;

	Listener(CommandTest test,String message) {
		this.test = test;
		this.message = message;
		action = new Action(test,message);
	}
	
	@Override
	public CommandListener getListener() {
		return action;
	}

	@Override
	public void undo(IProgressMonitor monitor) {
		if (test.log.toString().length()>0) {
			test.log.append(StringMask.unmaskText(""));
		}
		test.log.append(StringMask.unmaskText(""));
		test.log.append(message);
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void redo(IProgressMonitor monitor) {
		if (test.log.toString().length()>0) {
			test.log.append(StringMask.unmaskText(""));
		}
		test.log.append(StringMask.unmaskText(""));
		test.log.append(message);
	}

}
