package unnamed;

/**
 * Decodes the program's hidden strings; here each string stands as it is given.
 */
public final class a {

	private a() {
	}

	public static String a(String text) {
		return text;
	}
}
