/*
 * Self-checking suite for CommandHistory. Each scenario builds a fresh history and wraps Listener
 * commands in groups with beginGroup, add and endGroup. It then drives undo and redo and compares
 * the text those commands append to the log field with expected strings. Listener writes to log,
 * and the Action it returns as listener writes to secondaryLog, so the last scenario checks
 * listener notifications rather than command calls.
 */
package com.renretro.core.tests;

import com.renretro.core.command.CommandHistory;
import com.renretro.core.common.StringMask;
import com.renretro.tests.framework.TestCase;

import org.eclipse.core.runtime.NullProgressMonitor;

public class CommandTest extends TestCase {

	/**
	 * Read by Listener and Action at call time, so reassigning a field sends all later output to
	 * the new buffer.
	 */
	StringBuffer log,secondaryLog;
	
	@Override
	public String getSuiteName() {
		return StringMask.unmaskText("");
	}
	
	
	@Override
	public void runTests() throws Exception {
		// Created before any scenario so that Action notifications in early scenarios have a
		// buffer; it is replaced before the last scenario.
		secondaryLog = new StringBuffer();
		info(StringMask.unmaskText(""));
		CommandHistory history = new CommandHistory();
		// A new history must report nothing to undo or redo.
		check(!history.canUndo());
		check(!history.canRedo());
		info(StringMask.unmaskText(""));
		history = new CommandHistory();
		history.beginGroup();
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		check(history.canUndo());
		// After endGroup(true) the group is expected to be undoable, with nothing to redo.
		check(!history.canRedo());
		
		info(StringMask.unmaskText(""));
		// log is still null up to here, so adding commands must not call their undo or redo, which
		// would dereference it.
		log = new StringBuffer();
		history.undo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		check(!history.canUndo());
		check(history.canRedo());

		info(StringMask.unmaskText(""));
		// Redo must restore undo availability and leave nothing further to redo.
		history.redo(new NullProgressMonitor());
		check(history.canUndo());
		check(!history.canRedo());
		check(log.toString().equals(StringMask.unmaskText("")));
		
		info(StringMask.unmaskText(""));
		history = new CommandHistory();
		log = new StringBuffer();
		// beginGroup is expected to return true for this first group.
		check(history.beginGroup());
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		check(history.beginGroup());
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		history.beginGroup();
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		history.beginGroup();
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		// Adding commands alone must write nothing to log.
		check(log.toString().equals(""));
		// Four separate groups are undone one per call and then redone one per call, with the
		// cumulative log checked after each step.
		history.undo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		history.undo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		history.undo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		history.undo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		
		history.redo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		history.redo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		history.redo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		history.redo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		info(StringMask.unmaskText(""));
		history = new CommandHistory();
		log = new StringBuffer();
		// Three commands share one group, and a single undo and a single redo are each checked
		// with one comparison.
		check(history.beginGroup());
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		check(log.toString().equals(""));
		history.undo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		history.redo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		
		history = new CommandHistory();
		log = new StringBuffer();
		check(history.beginGroup());
		history.add(new Listener(this,StringMask.unmaskText("")));
		// Mixes endGroup(false) with a following add and endGroup(true), then interleaves undo and
		// redo to check the resulting step boundaries.
		history.endGroup(false);
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		history.beginGroup();
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(false);
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		history.beginGroup();
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		check(log.toString().equals(""));
		history.undo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		history.undo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		history.redo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		history.undo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		history.undo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));
		
		info(StringMask.unmaskText(""));
		history = new CommandHistory();
		log = new StringBuffer();
		// Groups added while suspended must not be recorded: after resume there is nothing to undo
		// or redo.
		history.suspend();
		history.beginGroup();
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		history.resume();
		check(!history.canRedo());
		check(!history.canUndo());
		history.beginGroup();
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		check(history.canUndo());
		history.suspend();
		history.beginGroup();
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		history.resume();
		history.beginGroup();
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		// Two undos match the two groups added while the history was not suspended.
		history.undo(new NullProgressMonitor());
		history.undo(new NullProgressMonitor());
		check(log.toString().equals(StringMask.unmaskText("")));

		info(StringMask.unmaskText(""));
		history = new CommandHistory();
		log = new StringBuffer();
		// A fresh secondaryLog, so only this scenario's listener notifications are compared.
		secondaryLog = new StringBuffer();
		history.beginGroup();		
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		history.beginGroup();
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		history.beginGroup();
		history.add(new Listener(this,StringMask.unmaskText("")));
		history.endGroup(true);
		history.undo(new NullProgressMonitor());
		history.undo(new NullProgressMonitor());
		history.undo(new NullProgressMonitor());

		history.redo(new NullProgressMonitor());
		history.redo(new NullProgressMonitor());
		history.redo(new NullProgressMonitor());
		// After three undos and three redos only secondaryLog is checked, which tests the Action
		// listeners rather than the commands themselves.
		check(secondaryLog.toString().equals(StringMask.unmaskText("")));
		
	}
	
	
}
