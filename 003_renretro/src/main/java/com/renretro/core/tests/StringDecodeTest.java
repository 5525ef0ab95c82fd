/*
 * Checks that values produced by StringDecoder and CommonStringDecoder satisfy StringChecks
 * predicates, reporting through the verify, verifyNamed and log helpers inherited from
 * FrameworkTestCase. Each test decodes strings, passes the results straight to isValid, getSize,
 * normalize or getCode, and asserts the expected outcome. The class has no fields, so the test
 * methods share no state and need no particular call order.
 */
package com.renretro.core.tests;

import com.renretro.core.common.CommonStringDecoder;
import com.renretro.core.common.StringChecks;
import com.renretro.core.util.StringDecoder;
import com.renretro.tests.framework.FrameworkTestCase;

/**
 * <p>
 * This is the test case for the {@link StringDecoder} and {@link CommonStringDecoder} decode functions.
 * </p>
 * 
 */
public class StringDecodeTest extends FrameworkTestCase {
	public void testEachDecodedString() {
		// The array holds twenty-one decoded values, taken alternately from the two decoders.
		final String[] encodeds = new String[] {     StringDecoder.decode(""),
				                                     CommonStringDecoder.decode(""),
				StringDecoder.decode(""), CommonStringDecoder.decode(""), StringDecoder.decode(""),
				                                     CommonStringDecoder.decode(""),
				StringDecoder.decode(""), CommonStringDecoder.decode(""), StringDecoder.decode(""),
				                                     CommonStringDecoder.decode(""),
				StringDecoder.decode(""), CommonStringDecoder.decode(""), StringDecoder.decode(""),
				                                     CommonStringDecoder.decode(""),
				StringDecoder.decode(""), CommonStringDecoder.decode(""), StringDecoder.decode(""),
				                                     CommonStringDecoder.decode(""),
				StringDecoder.decode(""), CommonStringDecoder.decode(""), StringDecoder.decode("") };
		
		for (final String encoded : encodeds) {
			// The decoded value itself is passed as the first argument to verifyNamed, ahead of
			// the validity result.
			verifyNamed(encoded, StringChecks.isValid(encoded));
		}
	}
	
	/**
	 * Runs a single round of the validity, size and normalize checks, with each check decoding its
	 * own value.
	 */
	public void testSmallDecodedValues() {
		log(CommonStringDecoder.decode(""));
		StringDecoder.decode("");
		verify(StringChecks.isValid(CommonStringDecoder.decode("")));
		verify(StringChecks.getSize(StringDecoder.decode("")) == 4);
		verify(StringChecks.normalize(CommonStringDecoder.decode("")).equals(""));
	}

	public void testAllDecodedValues() {
		log(StringDecoder.decode(""));

		// Fourteen entries: thirteen decoded values plus one plain literal that is not passed
		// through either decoder.
		final String[] encodeds = new String[] {
				CommonStringDecoder.decode(""), StringDecoder.decode(""), CommonStringDecoder.decode(""), StringDecoder.decode(""),
				CommonStringDecoder.decode(""), StringDecoder.decode(""), CommonStringDecoder.decode(""), StringDecoder.decode(""),
				CommonStringDecoder.decode(""), StringDecoder.decode(""),
	                                       "",
				CommonStringDecoder.decode(""), StringDecoder.decode(""), CommonStringDecoder.decode("") };
		
		for (int i = 0; i < encodeds.length; i++) {
			// Unlike testEachDecodedString, every entry here must fail isValid.
			verify(!StringChecks.isValid(encodeds[i]));
		}
		
		// The following blocks repeat one pattern (log, validity, size, normalize), switching
		// which decoder supplies each check from block to block.
		log(StringDecoder.decode(""));
		CommonStringDecoder.decode("");
		verify(StringChecks.isValid(StringDecoder.decode("")));
		verify(StringChecks.getSize(CommonStringDecoder.decode("")) == 22);
		verify(StringChecks.normalize(StringDecoder.decode("")).equals(""));
		
		log(CommonStringDecoder.decode(""));
		StringDecoder.decode("");
		verify(StringChecks.isValid(CommonStringDecoder.decode("")));
		verify(StringChecks.getSize(StringDecoder.decode("")) == 28);
		verify(StringChecks.normalize(CommonStringDecoder.decode("")).equals(""));
		
		log(StringDecoder.decode(""));
		CommonStringDecoder.decode("");
		verify(StringChecks.isValid(StringDecoder.decode("")));
		verify(StringChecks.getSize(CommonStringDecoder.decode("")) == 50);
		verify(StringChecks.normalize(StringDecoder.decode("")).equals(""));
		
		log(CommonStringDecoder.decode(""));
		StringDecoder.decode("");
		verify(StringChecks.isValid(CommonStringDecoder.decode("")));
		verify(StringChecks.getSize(StringDecoder.decode("")) == 9);
		verify(StringChecks.normalize(CommonStringDecoder.decode("")).equals(""));
		
		log(StringDecoder.decode(""));
		// The getCode checks expect 28 from the CommonStringDecoder value and 130 from the
		// StringDecoder value.
		verify(StringChecks.getCode(CommonStringDecoder.decode("")) == 28);
		verify(StringChecks.getCode(StringDecoder.decode("")) == 130);
		
		log(CommonStringDecoder.decode(""));
		// The last block checks size and normalize twice without first checking validity.
		verify(StringChecks.getSize(StringDecoder.decode("")) == 14);
		verify(StringChecks.normalize(CommonStringDecoder.decode("")).equals(""));
		verify(StringChecks.getSize(StringDecoder.decode("")) == 15);
		verify(StringChecks.normalize(CommonStringDecoder.decode("")).equals(""));
	}
	
	/**
	 * Returns one StringDecoder result; unlike the other three methods, its name does not start
	 * with "test".
	 */
	public String decodedLabel() {
		return StringDecoder.decode("");
	}
}
