/*
 * Drives CommandHistory through groups of recording commands and checks the order of undo and redo
 * calls, what can be undone or redone, and how many events reach the EventHub. Each command
 * appends "undo name" or "redo name" to the shared done list, so a test asserts the call sequence
 * as a list of strings. group opens a group, asserting that opening succeeded, adds one command
 * per name and closes it.
 */
package com.renretro.test.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

import com.renretro.core.command.Command;
import com.renretro.core.command.CommandHistory;
import com.renretro.core.command.CommandListener;
import com.renretro.core.events.EventHub;
import com.renretro.core.events.EventListener;

/**
 * The undo/redo history that editors keep of their commands.
 */
public class CommandHistoryTest {

	/**
	 * JUnit Jupiter makes a new test instance per test method, so done starts empty in each test.
	 */
	private final List<String> done = new ArrayList<String>();

	private final IProgressMonitor monitor = new NullProgressMonitor();

	private Command command(String name) {
		return new Command() {
			public void undo(IProgressMonitor progress) {
				done.add("undo " + name);
			}

			public void redo(IProgressMonitor progress) {
				done.add("redo " + name);
			}

			public CommandListener getListener() {
				return null;
			}

			public boolean isDirty() {
				return true;
			}
		};
	}

	private void group(CommandHistory history, String... names) {
		assertTrue(history.beginGroup());
		for (String name : names) history.addCommand(command(name));
		history.endGroup(true);
	}

	@Test
	public void groupsAreUndoneAndRedoneAsAWholeAndPostedToTheHub() {
		CommandHistory history = new CommandHistory();
		List<EventHub> posted = new ArrayList<EventHub>();
		EventListener hubListener = (event, hub) -> posted.add(hub);
		EventHub.instance.addListener(hubListener);
		try {
			history.beginGroup();
			history.addCommand(command("a"));
			history.addCommand(command("b"));
			// The listener is set while the first group is open, and the expected lists show it
			// fires after that group's commands, so it belongs to the group of a and b.
			history.setListener(new CommandListener() {
				public void onUndo() {
					done.add("group undone");
				}

				public void onRedo() {
					done.add("group redone");
				}
			});
			history.endGroup(true);
			group(history, "c");
			assertTrue(history.canUndo());
			assertFalse(history.canRedo());

			// The first undo takes back group c; the second takes back a and b in reverse order
			// and then calls the group's listener.
			history.undo(monitor);
			history.undo(monitor);
			assertEquals(List.of("undo c", "undo b", "undo a", "group undone"), done);
			assertFalse(history.canUndo());
			assertTrue(history.canRedo());

			done.clear();
			// Redo replays a then b in their original order, leaving group c still redoable.
			history.redo(monitor);
			assertEquals(List.of("redo a", "redo b", "group redone"), done);
			assertTrue(history.canUndo());
			assertTrue(history.canRedo());
		} finally {
			EventHub.instance.removeListener(hubListener);
		}
		assertEquals(5, posted.size()); // two groups ended, two undos, one redo
		// The listener receives the hub that posted, and only one hub instance exists here.
		assertSame(EventHub.instance, posted.get(0));
	}

	@Test
	public void suspendedAndEmptyGroupsLeaveNothingAndANewCommandDropsTheRedo() {
		CommandHistory history = new CommandHistory();
		history.undo(monitor); // nothing to undo, and no listener on the hub
		assertTrue(history.beginGroup());
		assertFalse(history.beginGroup()); // one group at a time
		// While suspended, addCommand records nothing, so the group closed below stays empty and
		// leaves nothing to undo.
		history.suspend();
		history.addCommand(command("ignored"));
		history.endGroup(true);
		assertFalse(history.canUndo());

		history.resume();
		group(history, "a");
		history.undo(monitor);
		assertTrue(history.canRedo());
		// Adding a new group after an undo drops the redo of a; done holds only the undo because
		// nothing was replayed.
		group(history, "b");
		assertFalse(history.canRedo());
		assertEquals(List.of("undo a"), done);
	}
}
