/*
 * Writes messages to the Eclipse log of the bundle that loaded Logger, always under the same
 * plug-in id. error and the throwable form of log both write an ERROR status, warn writes a
 * WARNING, and the string form of log writes an INFO status.
 */
package com.renretro.util;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.FrameworkUtil;

/**
 * Writes the configuration plug-ins' messages to the Eclipse log.
 */
public final class Logger {

	private static final String PLUGIN_ID = "com.renretro.core"; //$NON-NLS-1$

	private Logger() {
	}

	private static void write(int severity, String message, Throwable throwable) {
		// The log is looked up afresh on each call, so nothing is held between calls.
		ILog log = Platform.getLog(FrameworkUtil.getBundle(Logger.class));
		log.log(new Status(severity, PLUGIN_ID, message, throwable));
	}

	public static void error(Throwable throwable, String message) {
		write(IStatus.ERROR, message, throwable);
	}

	public static void log(Throwable throwable, String message) {
		write(IStatus.ERROR, message, throwable);
	}

	public static void warn(String message) {
		write(IStatus.WARNING, message, null);
	}

	public static void log(String message) {
		write(IStatus.INFO, message, null);
	}
}
