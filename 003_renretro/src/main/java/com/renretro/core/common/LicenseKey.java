package com.renretro.core.common;

import com.renretro.core.util.BundleLocator;

import java.util.Calendar;
import java.util.StringTokenizer;

import javax.xml.bind.DatatypeConverter;

/**
 * Provides information about the validity, licensee, number of seats and edition of a
 * license key.
 */
public class LicenseKey {
	public static final int SLOT_1 = 1;

	public static final int SLOT_2 = 2;

	public static final int SLOT_4A = 4;

	public static final int SLOT_4B = 4;

	public static final int SLOT_5 = 5;

	public static final int SLOT_6 = 6;

	public static final int SLOT_7 = 7;

	public static final int SLOT_8 = 8;

	public static final int NON_COMMERCIAL_CODE = 0x16;

	public static final int NON_COMMERCIAL_CODE_2 = 0x16;

	public static final int EVALUATION_CODE = 0x09;

	public static final int EVALUATION_CODE_2 = 0x09;

	public static final int SINGLE_CODE = 0x1c;

	public static final int MULTI_CODE = 0x32;

	public static final int IDE_SINGLE_CODE = 0x0e;

	public static final int IDE_SINGLE_CODE_2 = 0x0e;

	public static final int IDE_MULTI_CODE = 0x0f;

	public static final int IDE_MULTI_CODE_2 = 0x0f;

	public static final String NON_COMMERCIAL_EDITION = "non-commercial"; //$NON-NLS-1$

	public static final String EVALUATION_EDITION = "evaluation"; //$NON-NLS-1$

	public static final String SINGLE_EDITION = "single"; //$NON-NLS-1$

	public static final String MULTI_EDITION = "multi"; //$NON-NLS-1$

	public static final String IDE_SINGLE_EDITION = "ide-single"; //$NON-NLS-1$

	public static final String IDE_MULTI_EDITION = "ide-multi"; //$NON-NLS-1$

	public static final String READER_EDITION = "reader"; //$NON-NLS-1$

	public static final int SLOT_11 = 11;

	public static final int SLOT_12 = 12;

	public static final int SLOT_13 = 13;

	public static final int SLOT_16 = 16;

	public static final int SLOT_19 = 19;

	public static final int SLOT_21 = 21;

	public static final int SLOT_24 = 24;

	public static final int SEATS_INDEX = 18;

	public static final int CHECKSUM_INDEX = 20;

	/**
	 * Gets the seats number of the given license.
	 *
	 * @param licenseKey License key string to get the information
	 * @return The number of seats that the license allows, or 0 if the license is not valid.
	 */
	public static int getSeats(String licenseKey) {
		try {
			if (!isValid(licenseKey = decodeKey(licenseKey))) {
				return 0;
			}
			int[] values = parseFieldBytes(licenseKey);
			return values[SEATS_INDEX];
		} catch (Throwable caught) {
			return 0;
		}
	}

	/**
	 * Returns the numeric edition code of the license key, or 4 if the license is not valid.
	 */
	public static int getEditionCode(String licenseKey) {
		try {
			if (!isValid(licenseKey = decodeKey(licenseKey))) {
				return SLOT_4B;
			}
			int[] values = parseFieldBytes(licenseKey);
			return values[15];
		} catch (Throwable caught) {
			return SLOT_4B;
		}
	}

	/**
	 * Validates the content integrity and check the format of the given license and decode the key if necessary.
	 *
	 * @param licenseKey the license key string.
	 * @return true if the license passed the content checking.
	 */
	public static boolean isValid(String licenseKey) {
		licenseKey = decodeKey(licenseKey);
		try {
			if (licenseKey == null) {
				return false;
			}
			String productName = getProductName(licenseKey);
			String licensee = getLicensee(licenseKey);
			String licenseId = getLicenseId(licenseKey);
			int[] values;
			if ((values = parseFieldBytes(licenseKey))[5] != productName.length()) {
				return false;
			}
			if (values[16] != computeSum(productName, values[20])) {
				return false;
			}
			if (values[1] != computeNumericChecksum(productName, values[20])) {
				return false;
			}
			if (values[8] != licensee.length()) {
				return false;
			}
			if (values[11] != computeSum(licensee, values[20])) {
				return false;
			}
			if (values[22] != computeNumericChecksum(licensee, values[20])) {
				return false;
			}
			if (values[7] != licenseId.length()) {
				return false;
			}
			if (values[13] != computeSum(licenseId, values[20])) {
				return false;
			}
			if (values[21] != computeNumericChecksum(licenseId, values[20])) {
				return false;
			}
			if (values[6] != computeSum(values)) {
				return false;
			}
			if (values[19] != computeSquareSum(values)) {
				return false;
			}
			return true;
		} catch (Throwable caught) {
			return false;
		}
	}

	private static boolean isValidEncodingChars(String str) {
		char[] data = BundleLocator.decodeText("").toCharArray(); //$NON-NLS-1$
		char[] charArray;
		int length = (charArray = str.toCharArray()).length;
		int i = 0;
		for (; i < length; ++i) {
			char c;
			if ((c = charArray[i]) != '=' && !Character.isWhitespace(c)) {
				boolean found = false;
				char[] charArray2;
				int length2 = (charArray2 = data).length;
				int j = 0;
				while (j < length2) {
					if (c == charArray2[j]) {
						found = true;
					}
					++j;
				}
				if (!found) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns a string representation of the main information in the keystring such as project name, license id,
	 * licensee, edition and the remaining days/seats.
	 *
	 * @param licenseKey a license key keystring.
	 * @return A {@code String} with licensee information.
	 */
	public static String getLicenseSummary(String licenseKey) {
		if (!isValid(licenseKey = decodeKey(licenseKey))) {
			return BundleLocator.decodeText(""); //$NON-NLS-1$
		}
		String daysStr = Integer.toString(getRemainingDays(licenseKey));
		return BundleLocator.decodeText("") + getProductName(licenseKey) + BundleLocator.decodeText("") //$NON-NLS-1$ //$NON-NLS-2$
				+ getLicenseId(licenseKey) + BundleLocator.decodeText("") //$NON-NLS-1$
				+ getLicensee(licenseKey) + BundleLocator.decodeText("") + getEdition(licenseKey) //$NON-NLS-1$
				+ BundleLocator.decodeText("") + daysStr + BundleLocator.decodeText("") + getSeats(licenseKey); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns the edition string of the license key such as non-commercial, evaluation, single, multi, reader ...
	 *
	 * @param licenseKey a keystring
	 * @return A {@code String} representation of the edition.
	 */
	public static String getEdition(String licenseKey) {
		int code;
		if ((code = getEditionCode(licenseKey = decodeKey(licenseKey))) == EVALUATION_CODE) {
			return EVALUATION_EDITION;
		}
		if (code == NON_COMMERCIAL_CODE_2) {
			return NON_COMMERCIAL_EDITION;
		}
		if (code == SINGLE_CODE) {
			return SINGLE_EDITION;
		}
		if (code == MULTI_CODE) {
			return MULTI_EDITION;
		}
		if (code == IDE_SINGLE_CODE) {
			return IDE_SINGLE_EDITION;
		}
		if (code == IDE_MULTI_CODE) {
			return IDE_MULTI_EDITION;
		}
		return READER_EDITION;
	}

	/**
	 * Gets the number of remaining days.
	 *
	 * @param licenseKey License key keystring
	 * @return The number of days remaining in the license, or -1 if the license is not valid.
	 */
	public static int getRemainingDays(String licenseKey) {
		try {
			if (!isValid(licenseKey = decodeKey(licenseKey))) {
				return -1;
			}
			int today = Calendar.getInstance().get(1) - 2000;
			today *= 365;
			today += Calendar.getInstance().get(6);
			int[] which;
			return (which = parseFieldBytes(licenseKey))[2] * 256 + which[12] - today;
		} catch (Throwable caught) {
			return -1;
		}
	}

	/**
	 * Gets a string with the product version.
	 *
	 * @param licenseKey a license keystring
	 * @return The version keystring.
	 */
	public static String getVersion(String licenseKey) {
		try {
			if (isValid(licenseKey = decodeKey(licenseKey))) {
				int[] which = parseFieldBytes(licenseKey);
				return new StringBuilder(Integer.toString(which[9])).append(BundleLocator.decodeText("")) //$NON-NLS-1$
						.append(Integer.toString(which[4])).append(BundleLocator.decodeText("")) //$NON-NLS-1$
						.append(Integer.toString(which[14])).toString();
			}
		} catch (Throwable caught) {
			return BundleLocator.decodeText(""); //$NON-NLS-1$
		}
		return BundleLocator.decodeText(""); //$NON-NLS-1$
	}

	/**
	 * Extracts the product name from a license keystring.
	 *
	 * @param result a license key string
	 * @return product name string.
	 */
	public static String getProductName(String result) {
		try {
			result = decodeKey(result);
			StringTokenizer tokenizer;
			result = (tokenizer = new StringTokenizer(result, BundleLocator.decodeText(""))).nextToken(); //$NON-NLS-1$
		} catch (Exception e) {
			return BundleLocator.decodeText(""); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Extracts the license Id from a license keystring.
	 *
	 * @param result a license key string
	 * @return license id string.
	 */
	public static String getLicenseId(String result) {
		StringTokenizer tokenizer;
		try {
			result = decodeKey(result);
			(tokenizer = new StringTokenizer(result, BundleLocator.decodeText(""))).nextToken(); //$NON-NLS-1$
			tokenizer.nextToken();
			result = tokenizer.nextToken();
		} catch (Exception e) {
			return BundleLocator.decodeText(""); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Extracts the licensee from a license keystring.
	 *
	 * @param result a license key string
	 * @return licensee string.
	 */
	public static String getLicensee(String result) {
		try {
			result = decodeKey(result);
			StringTokenizer tokenizer = new StringTokenizer(result, BundleLocator.decodeText("")); //$NON-NLS-1$
			tokenizer.nextToken();
			result = tokenizer.nextToken();
		} catch (Exception e) {
			return BundleLocator.decodeText(""); //$NON-NLS-1$
		}
		return result;
	}

	private static int[] parseFieldBytes(String decodedKey) {
		String fields = decodedKey.substring(decodedKey.lastIndexOf(BundleLocator.decodeText("")) + 1); //$NON-NLS-1$
		int[] bytes = new int[24];
		int l = 0;
		for (int k = 0;; k += 2) {
			bytes[l] = Integer.parseInt(fields.substring(k, k + 2), 16);
			if (++l >= 24) {
				break;
			}
		}
		return bytes;
	}

	public static int computeSum(String string, int previous) {
		int value;
		for (int i = value = 0; i < string.length(); ++i) {
			value += Character.getNumericValue(string.charAt(i));
		}
		value += previous;
		return value % 256;
	}

	public static int computeSum(int[] currentValues) {
		int value = 0;
		for (int i = 0; i < currentValues.length; ++i) {
			if (i != 6) {
				if (i == 19) {
					continue;
				}
				value += currentValues[i];
			}
		}
		value += currentValues[20];
		return value % 256;
	}

	public static int computeNumericChecksum(String data, int previous) {
		int val = 0;
		for (int index = 0; index < data.length() - 1; index++) {
			int ordsi = Character.getNumericValue(data.charAt(index));
			int ordsi2 = Character.getNumericValue(data.charAt(index + 1));
			if (ordsi > ordsi2) {
				val += ordsi - ordsi2;
			} else {
				val += ordsi2 - ordsi;
			}
		}
		val += previous;
		return val % 256;
	}

	public static int computeSquareSum(int[] values) {
		int total = 0;
		int i = 0;
		while (i < values.length) {
			if (i == 6 || i == 19) {
				i++;
			} else {
				total += values[i] * values[i];
				i++;
			}
		}
		total += values[20];
		return total % 256;
	}

	private static String decodeKey(String licenseKey) {
		try {
			if (!isValidEncodingChars(licenseKey = licenseKey.trim())) {
				return licenseKey;
			}
			while (licenseKey.startsWith(BundleLocator.decodeText(""))) { //$NON-NLS-1$
				licenseKey = licenseKey.substring(1);
			}
			while (licenseKey.endsWith(BundleLocator.decodeText(""))) { //$NON-NLS-1$
				licenseKey = licenseKey.substring(0, licenseKey.length() - 1);
			}
			licenseKey = licenseKey.replaceAll(BundleLocator.decodeText(""), ""); //$NON-NLS-1$ //$NON-NLS-2$
			String keepChars = licenseKey.substring(0, 48);
			String decode = licenseKey.substring(48);
			decode = new String(DatatypeConverter.parseHexBinary(decode), BundleLocator.decodeText("")); //$NON-NLS-1$
			return decode + keepChars;
		} catch (Exception e) {
			return licenseKey;
		}
	}

	private LicenseKey() {
	}
}
