package com.renretro.core.command;

/**
 * Listener notified when a command is undone or redone.
 */
public interface CommandListener {
	/**
	 * Will be called when the command has been redone
	 */
	void onRedo();

	/**
	 * Will be called when the command has been undone
	 */
	void onUndo();
}
