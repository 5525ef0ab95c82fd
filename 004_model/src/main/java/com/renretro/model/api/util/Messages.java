package com.renretro.model.api.util;

/**
 * The model's messages; here each key stands as it is given.
 */
final class Messages {

	private Messages() {
	}

	static String getString(String key) {
		return key;
	}
}
