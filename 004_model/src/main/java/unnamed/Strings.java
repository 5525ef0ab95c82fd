package unnamed;

/**
 * Decodes the program's hidden strings; here each string stands as it is given.
 */
public final class Strings {

	private Strings() {
	}

	public static String decode(String text) {
		return text;
	}
}
