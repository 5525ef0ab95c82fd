package com.renretro.core.command;

import com.renretro.core.events.Event;
import com.renretro.core.events.EventHub;
import com.renretro.core.util.ColorConverter;
import com.renretro.core.util.PluginImageCache;
import com.renretro.model.common.util.Log;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Maintains an undo stack and a redo stack of commands. Commands are collected in groups, each group
 * being undone or redone as a whole.
 */
public class CommandHistory {

	private final ArrayList<Command> undoStack = new ArrayList<>();

	private final ArrayList<Command> redoStack = new ArrayList<>();

	private CompositeCommand currentGroup;

	private boolean suspended;

	/**
	 * Starting to add a set of commands as a group. That is: Successive calls to addCommand add the commands as a
	 * composite command to the list of commands.
	 *
	 * @return {@code true} if a group is started {@code false} if a group is already started.
	 */
	public boolean beginGroup() {
		if (currentGroup != null) {
			return false;
		}
		currentGroup = new CompositeCommand();
		return true;
	}

	/**
	 * Adds the given command to the list of commands. If the commands are currently suspended the command is ignored.
	 * Adding a command clears the redo-stack. That is, after adding a command a redo operation is not longer possible.
	 *
	 * @param command the command to be added to the list of commands
	 */
	public void addCommand(Command command) {
		if (suspended) {
			return;
		}
		if (currentGroup == null) {
			Log.error(PluginImageCache.decodeString(""), 9); //$NON-NLS-1$
		}
		currentGroup.addCommand(command);
		redoStack.clear();
	}

	/**
	 * Ends the current group. A non-empty group is pushed onto the undo stack.
	 *
	 * @param commit if the flag is {@code true}, then the group will actually be committed.
	 * Otherwise, nothing happens.
	 */
	public void endGroup(boolean commit) {
		if (!commit) {
			return;
		}
		if (currentGroup == null) {
			Log.error(ColorConverter.decodeString(""), 7); //$NON-NLS-1$
		}
		if (!currentGroup.isEmpty()) {
			undoStack.add(currentGroup);
			EventHub.instance.post(new Event(this, null));
		}
		currentGroup = null;
	}

	/**
	 * Returns a string representing the complete state of this command history.
	 *
	 * @return the string representing the state of the command history
	 */
	@Override
	public String toString() {
		StringBuffer sb;
		(sb = new StringBuffer()).append(PluginImageCache.decodeString("")); //$NON-NLS-1$
		for (int index = 0; index < undoStack.size(); index++) {
			sb.append(ColorConverter.decodeString("") + index + PluginImageCache.decodeString("") + index //$NON-NLS-1$ //$NON-NLS-2$
					+ ColorConverter.decodeString("") + undoStack.get(index).toString()); //$NON-NLS-1$
		}
		for (int index = 0; index < redoStack.size(); index++) {
			sb.append(PluginImageCache.decodeString("") + index + ColorConverter.decodeString("") + index //$NON-NLS-1$ //$NON-NLS-2$
					+ PluginImageCache.decodeString("") + redoStack.get(index).toString()); //$NON-NLS-1$
		}
		return sb.toString();
	}

	/**
	 * Causes that subsequent calls to addCommand will add commands
	 */
	public void resume() {
		suspended = false;
	}

	/**
	 * Returns whether an undo operation is currently possible.
	 *
	 * @return {@code true} if commands can be {@code undone}, {@code false} otherwise
	 */
	public boolean canUndo() {
		if (!undoStack.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Undoes the last command.
	 *
	 * @param monitor the progress monitor {@link IProgressMonitor} to be used for interactive feedback
	 */
	public void undo(IProgressMonitor monitor) {
		try {
			if (currentGroup != null) {
				Log.error(ColorConverter.decodeString(""), 11); //$NON-NLS-1$
			}
			if (undoStack.isEmpty()) {
				return;
			}
			Command c = undoStack.get(undoStack.size() - 1);
			undoStack.remove(c);
			redoStack.add(c);
			c.undo(monitor);
			c.isDirty();
			CommandListener l;
			if (null != (l = c.getListener())) {
				l.onUndo();
			}
			EventHub.instance.post(new Event(this, null));
		} catch (RuntimeException e) {
			Log.error(e, PluginImageCache.decodeString(""), 220); //$NON-NLS-1$
			throw e;
		} finally {
			monitor.done();
		}
	}

	/**
	 * Returns whether a redo operation is currently possible
	 *
	 * @return {@code true} if commands can be {@code redone}, {@code false} otherwise
	 */
	public boolean canRedo() {
		if (!redoStack.isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Redoes the last command
	 *
	 * @param monitor the monitor used for displaying the progress and cancel button
	 */
	public void redo(IProgressMonitor monitor) {
		try {
			if (currentGroup != null) {
				Log.error(ColorConverter.decodeString(""), 8); //$NON-NLS-1$
			}
			if (redoStack.isEmpty()) {
				return;
			}
			Command c = redoStack.get(redoStack.size() - 1);
			redoStack.remove(c);
			undoStack.add(c);
			c.redo(monitor);
			c.isDirty();
			CommandListener l;
			if (null != (l = c.getListener())) {
				l.onRedo();
			}
			EventHub.instance.post(new Event(this, null));
		} catch (RuntimeException e) {
			Log.error(e, PluginImageCache.decodeString(""), 221); //$NON-NLS-1$
			throw e;
		} finally {
			monitor.done();
		}
	}

	/**
	 * Sets a listener on the current group. The listener is notified when the group is undone or redone.
	 *
	 * @param listener the listener to be set on the current command group
	 */
	public void setListener(CommandListener listener) {
		if (currentGroup == null) {
			Log.error(ColorConverter.decodeString(""), 10); //$NON-NLS-1$
			return;
		}
		currentGroup.setListener(listener);
	}

	/**
	 * Suspend adding commands. Call resume to re-activate adding to the command history.
	 */
	public void suspend() {
		suspended = true;
	}

}
