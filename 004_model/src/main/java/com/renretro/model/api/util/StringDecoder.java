package com.renretro.model.api.util;

/**
 * Decodes the model's hidden strings; here each string stands as it is given.
 */
public final class StringDecoder {

	private StringDecoder() {
	}

	public static String decode(String text) {
		return text;
	}
}
