package com.renretro.model.api.util;

/**
 * A colour as its red, green and blue parts, each 0 to 255, written as six hex digits.
 */
public class RGBColor {

	public final int red;
	public final int green;
	public final int blue;

	public RGBColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/**
	 * Reads a colour as {@link #toHexString()} writes it, with or without a leading {@code #}.
	 */
	public RGBColor(String hex) {
		this(Integer.parseInt(digits(hex).substring(0, 2), 16), Integer.parseInt(digits(hex).substring(2, 4), 16),
				Integer.parseInt(digits(hex).substring(4, 6), 16));
	}

	private static String digits(String hex) {
		String text = hex.trim();
		return text.startsWith("#") ? text.substring(1) : text; //$NON-NLS-1$
	}

	public String toHexString() {
		return String.format("#%02x%02x%02x", red, green, blue); //$NON-NLS-1$
	}
}
