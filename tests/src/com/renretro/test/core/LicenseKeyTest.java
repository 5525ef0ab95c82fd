package com.renretro.test.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.renretro.core.common.LicenseKey;
import com.renretro.core.util.LicensedFileEditor;

/**
 * Licence key evaluation. The key format's separators and characters are hidden strings, empty here, so every key
 * is refused and the program runs as the reader edition.
 */
public class LicenseKeyTest {

	@Test
	public void everyKeyIsRefusedAndReadAsTheReaderEdition() {
		for (String key : new String[] { "", "RENRETRO-0042-TRIAL" }) {
			assertFalse(LicenseKey.isValid(key), key);
			assertEquals(4, LicenseKey.getEditionCode(key), key);
			assertEquals(LicenseKey.READER_EDITION, LicenseKey.getEdition(key), key);
			assertEquals(0, LicenseKey.getSeats(key), key);
			assertEquals(-1, LicenseKey.getRemainingDays(key), key);
			assertEquals("", LicenseKey.getLicenseSummary(key), key); // a hidden text
			assertTrue(LicensedFileEditor.isReader(key), key);
		}
	}
}
