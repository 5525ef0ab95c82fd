/*
 * Groups commands so they are undone and redone as one unit: redo runs them in insertion order,
 * and undo runs them in reverse. The list is created on the first add, so methods that check for a
 * null list treat it as empty. A listener set directly takes priority over the listeners of the
 * contained commands.
 */
package com.renretro.core.command;

import com.renretro.core.util.BundleLocator;
import com.renretro.core.util.PluginImageCache;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

class CompositeCommand implements Command {

	private ArrayList<Command> commands;

	private CommandListener listener;

	/**
	 * Dirty if any contained command is dirty; a group with no commands is never dirty.
	 */
	@Override
	public boolean isDirty() {
		if (commands == null) {
			return false;
		}
		for (int index = commands.size() - 1; index >= 0; index--) {
			if (commands.get(index).isDirty()) {
				return true;
			}
		}
		return false;
	}

	void addCommand(Command command) {
		if (commands == null) {
			commands = new ArrayList<>();
		}
		commands.add(command);
	}

	boolean isEmpty() {
		if (commands == null) {
			return true;
		}
		if (commands.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Falls back to the first contained listener; for children with listeners null, A and B, this
	 * returns A.
	 */
	@Override
	public CommandListener getListener() {
		if (listener != null) {
			return listener;
		}
		if (commands == null) {
			return null;
		}
		int size = commands.size();
		for (int index = 0; index < size; index++) {
			CommandListener listener;
			if (null != (listener = commands.get(index).getListener())) {
				return listener;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuffer sb;
		(sb = new StringBuffer()).append(BundleLocator.decodeText("")); //$NON-NLS-1$
		for (int i = 0; i < commands.size(); ++i) {
			sb.append(PluginImageCache.decodeString("") + i + BundleLocator.decodeText("") //$NON-NLS-1$ //$NON-NLS-2$
					+ commands.get(i).toString());
		}
		return sb.toString();
	}

	public void setListener(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public void undo(IProgressMonitor monitor) {
		if (commands == null) {
			return;
		}
		// Reverse order reverts later commands before the earlier commands they were applied on
		// top of.
		for (int index = commands.size() - 1; index >= 0; index--) {
			commands.get(index).undo(monitor);
		}
	}

	@Override
	public void redo(IProgressMonitor monitor) {
		if (commands == null) {
			return;
		}
		int size = commands.size();
		for (int index = 0; index < size; index++) {
			commands.get(index).redo(monitor);
		}
	}

}
