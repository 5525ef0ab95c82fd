package com.renretro.model.common.util;

/**
 * The model's logging facade: messages go to the delegate that the host plug-in installs, and
 * nowhere while none is installed. The {@code location} number tells where an error was logged.
 */
public final class Log {

	/**
	 * Receives what is logged through {@link Log}.
	 */
	public interface LogDelegate {

		void debug(String message);

		void warning(String message);

		void error(String message, int location);

		void error(Throwable throwable, String message, int location);
	}

	private static volatile LogDelegate delegate;

	private Log() {
	}

	public static void setDelegate(LogDelegate logDelegate) {
		delegate = logDelegate;
	}

	public static void warning(String message) {
		LogDelegate current = delegate;
		if (current != null) current.warning(message);
	}

	public static void error(String message, int location) {
		LogDelegate current = delegate;
		if (current != null) current.error(message, location);
	}

	public static void error(Throwable throwable, String message, int location) {
		LogDelegate current = delegate;
		if (current != null) current.error(throwable, message, location);
	}
}
