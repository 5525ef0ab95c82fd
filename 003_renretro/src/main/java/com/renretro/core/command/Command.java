package com.renretro.core.command;

import org.eclipse.core.runtime.IProgressMonitor;

public interface Command {

	/**
	 * Redoes the command.
	 */
	void redo(IProgressMonitor monitor);

	/**
	 * Returns the listener of this command. It may be {@code null} if no listener is set.
	 *
	 * @return the listener or {@code null}
	 */
	CommandListener getListener();

	/**
	 * Returns whether the command has changed the state.
	 *
	 * @return {@code true} if the command has effectively changed something.
	 */
	boolean isDirty();

	/**
	 * Undoes the command.
	 *
	 * @param monitor the progress monitor {@link IProgressMonitor} to be used for interactive feedback
	 */
	void undo(IProgressMonitor monitor);
}
