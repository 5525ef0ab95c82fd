package com.renretro.test;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * Records what the plug-ins write to the Eclipse log while an action runs.
 */
public final class LogRecorder {

	/** What the test does while the log is recorded. */
	public interface Action {
		void run() throws Exception;
	}

	private LogRecorder() {
	}

	public static List<IStatus> during(Action action) throws Exception {
		List<IStatus> logged = new ArrayList<IStatus>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			action.run();
		} finally {
			Platform.removeLogListener(listener);
		}
		return logged;
	}
}
