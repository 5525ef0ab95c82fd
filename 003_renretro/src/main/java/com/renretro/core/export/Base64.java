/*
 * Converts between byte arrays and text in a Base64-style notation, four characters for every
 * three bytes. The character alphabet is loaded once. A static initializer then builds a reverse
 * table from each character to its position. encode indexes the alphabet with 6-bit values, while
 * decode goes through the reverse table.
 */
package com.renretro.core.export;

import com.renretro.core.common.StringMask;
import com.renretro.core.util.PluginImageCache;
import com.renretro.model.common.util.Unobfuscated;

public class Base64 implements Unobfuscated {

	private static final char[] alphabet = PluginImageCache.decodeString("")
			.toCharArray();
	/**
	 * Indexed by character code, so every alphabet character must be below 128; characters not in
	 * the alphabet map to 0.
	 */
	private static int[] reverseIndex = new int[128];
	static {
		int i = 0;
		for (; i < alphabet.length; i++) {
			reverseIndex[alphabet[i]] = i;
		}
	}

	/**
	 * Decodes a byte array from Base64 notation.
	 * 
	 * @param s
	 *            The string to parse.
	 * 
	 */
	public static byte[] decode(String s) {
		// A string ending with the first marker is taken to hold two padding characters, one
		// ending with the second marker one, otherwise none.
		int padding = s.endsWith(StringMask.unmaskText("")) ? 2 : (s
				.endsWith(PluginImageCache.decodeString("")) ? 1 : 0);
		// Four characters carry three bytes, so 8 characters with padding 1 give 8*3/4-1 = 5
		// bytes.
		byte[] bytes = new byte[s.length() * 3 / 4 - padding];
		int curIndex = 0, resultIndex = 0;
		while (curIndex < s.length()) {
			int i0 = reverseIndex[s.charAt(curIndex++)];
			int i1 = reverseIndex[s.charAt(curIndex++)];
			bytes[resultIndex++] = (byte) (((i0 << 2) | (i1 >> 4)) & 0xFF);
			// Stops as soon as the output is full, so trailing padding characters are never looked
			// up in the reverse table.
			if (resultIndex >= bytes.length)
				break;
			int i2 = reverseIndex[s.charAt(curIndex++)];
			bytes[resultIndex++] = (byte) (((i1 << 4) | (i2 >> 2)) & 0xFF);
			if (resultIndex >= bytes.length)
				break;
			int i3 = reverseIndex[s.charAt(curIndex++)];
			bytes[resultIndex++] = (byte) (((i2 << 6) | i3) & 0xFF);
		}
		return bytes;
	}

	/**
	 * Encodes a byte array into Base64 notation.
	 * 
	 * @param bytes
	 *            The data to encode.
	 */

	public static String encode(byte[] bytes) {
		int i, idx;
		// Each started group of three bytes yields four characters, so 4 bytes give ((4+2)/3)*4 =
		// 8 characters.
		char[] text = new char[((bytes.length + 2) / 3) * 4];
		for (i = 0, idx = 0; i < bytes.length; i++) {
			int byte0 = bytes[i] & 0xff;
			// Missing bytes at the end read as 0, and i is advanced past each byte consumed.
			int byte1 = i+1 < bytes.length ? bytes[++i] & 0xff : 0;
			int byte2 = i+1 < bytes.length ? bytes[++i] & 0xff : 0;
			text[idx++] = alphabet[(byte0 >> 2) & 0x3F];
			text[idx++] = alphabet[((byte0 << 4) | (byte1 >> 4)) & 0x3F];
			text[idx++] = alphabet[((byte1 << 2) | (byte2 >> 6)) & 0x3F];
			text[idx++] = alphabet[byte2 & 0x3F];
		}
		// one trailing byte gets two padding chars, two trailing bytes get one
		switch (bytes.length % 3) {
		case 1:
			// Case 1 falls through into case 2, stepping back from the end with --idx for each
			// character replaced.
			text[--idx] = '=';
		case 2:
			text[--idx] = '=';
		}

		return new String(text);
	}

}
