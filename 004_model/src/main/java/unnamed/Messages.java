package unnamed;

/**
 * The program's hidden messages; here each key stands as it is given.
 */
public final class Messages {

	private Messages() {
	}

	public static String get(String key) {
		return key;
	}

	public static String getString(String key) {
		return key;
	}
}
