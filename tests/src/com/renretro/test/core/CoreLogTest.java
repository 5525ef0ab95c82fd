/*
 * Checks that, once the core plug-in has started, both error forms of the model's Log become
 * Eclipse log entries under the core plug-in's id with ERROR severity. The plain error keeps its
 * message as it is; the throwable form folds the throwable's message into the text and keeps the
 * throwable itself as the entry's exception.
 */
package com.renretro.test.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

import com.renretro.core.Activator;
import com.renretro.model.common.util.Log;
import com.renretro.test.LogRecorder;

/**
 * Once the core plug-in has started, what any plug-in logs through the model's {@link Log} reaches the Eclipse log.
 */
public class CoreLogTest {

	@Test
	public void modelLogErrorsReachTheEclipseLogUnderTheCorePlugin() throws Exception {
		assertNotNull(Activator.getDefault()); // the first use of its class starts the plug-in
		IllegalStateException failure = new IllegalStateException("disk full");
		List<IStatus> logged = LogRecorder.during(() -> {
			Log.error("no such file", 89);
			Log.error(failure, "while saving", 97);
		});
		// Other plug-ins may log during the action, so only the two entries made here are kept,
		// and removeIf leaves them in logged order.
		logged.removeIf(status -> !status.getMessage().contains("no such file")
				&& !status.getMessage().contains("while saving"));
		assertEquals(2, logged.size());
		for (IStatus status : logged) {
			assertEquals("com.renretro.core", status.getPlugin());
			assertEquals(IStatus.ERROR, status.getSeverity());
		}
		assertEquals("no such file", logged.get(0).getMessage());
		assertTrue(logged.get(1).getMessage().contains("disk full"), logged.get(1).getMessage());
		assertSame(failure, logged.get(1).getException());
	}
}
