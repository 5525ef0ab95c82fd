package com.renretro.core.common;

import com.renretro.core.util.ColorConverter;

/**
 * Unmasks strings that were masked by XOR-ing their characters with two alternating keys.
 */
public class StringMask {
	public static String getDefaultText() {
		return ColorConverter.decodeString(""); //$NON-NLS-1$
	}

	public static String unmaskText(String defaultText) {
		int val1 = 2;
		val1 ^= 5;
		val1 <<= 4;
		int val2 = 3;
		val1 ^= val2 << 1;
		int length = defaultText.length();
		char[] flipped = new char[length];
		int val4 = 3;
		val4 <<= 3;
		int i = length - 1;
		val2 = 3;
		val2 ^= 5;
		val2 <<= 4;
		int val3 = 3;
		val3 ^= 5;
		val3 <<= 1;
		val2 ^= val3;
		char val3_ = (char) val2;
		// walks from the end, alternating between the two keys
		while (i >= 0) {
			flipped[i] = (char) (defaultText.charAt(i) ^ val3_);
			i--;
			if (i < 0) {
				break;
			}
			flipped[i] = (char) (defaultText.charAt(i) ^ val4);
			i--;
		}
		return new String(flipped);
	}

	private StringMask() {

	}
}
