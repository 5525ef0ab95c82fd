/*
 * Checks StringMatcher.matches against a fixed series of cases. runComparisons sets a subject
 * string s1 and then asserts, for several second arguments that each come from
 * StringDecoder.decode, whether matches returns true or, when negated with !, false. Groups run in
 * order, and each assertion uses whichever s1 was assigned last, so that one local variable is the
 * only state the groups share. getDescription also returns a decoded string, and the class holds
 * no fields.
 */
package com.renretro.config.swt.tests;

import com.renretro.config.common.util.StringMatcher;
import com.renretro.tests.AbstractTest;

import unnamed.StringDecoder;

/**
 * Inherits assertTrue and the test contract from AbstractTest; Register creates one instance of
 * this class and adds it to the list of tests it returns.
 */
public class CompareConfigTest extends AbstractTest {

	/**
	 * Returns text from StringDecoder.decode rather than a plain literal, so the description
	 * depends entirely on that decoder.
	 */
	public String getDescription() {
		return StringDecoder.decode(""); //$NON-NLS-1$
	}

	/**
	 * Declared to throw Exception, so any failure raised by the decoder or the matcher propagates
	 * to the caller instead of being caught here. A positive check is a bare matches call and a
	 * negative one is wrapped in !, so flipping an expectation only means adding or removing that
	 * operator.
	 */
	public void runComparisons() throws Exception {
		String blank = ""; //$NON-NLS-1$
		StringDecoder.decode(""); //$NON-NLS-1$
		// The first two groups set s1 directly from a literal, while every later group obtains its
		// subject through StringDecoder.decode.
		String s1 = ""; //$NON-NLS-1$
		// Four positive checks against the same subject; each second argument is decoded at its
		// own call, and nothing is kept between assertions.
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = ""; //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		// From here groups mix outcomes: this one expects a match for its first pattern and no
		// match for the next two, and the two groups after it have the same shape, so each group
		// records which patterns must reject its subject.
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		// This group and the next one expect a match, then a miss, then another match.
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		// The shape flips here: the first pattern must fail and the next two must succeed, and the
		// group that follows repeats this.
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		// Several groups from here pair one expected match with one expected miss; the order of
		// the two assertions matters only for reading, since each one checks the same subject
		// independently.
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		// Two patterns must match this subject and a third must not.
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		// Two expected matches followed by two expected misses for the same subject.
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		// This group and the next one place two expected misses before one expected match.
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		// Three expected misses, then one expected match.
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		// Two single-assertion groups follow, each expecting one subject to match one pattern.
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		// This second argument is passed to matches as a literal without going through
		// StringDecoder.decode, unlike every other matches call in the method.
		assertTrue(StringMatcher.matches(s1, "")); //$NON-NLS-1$
		// After its one positive check, this group requires four patterns to be rejected, and the
		// four groups after it share that shape of one match and four misses.
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		assertTrue(StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		s1 = StringDecoder.decode(""); //$NON-NLS-1$
		// The last group expects one match and then five misses; its first two assertions are
		// split across lines but otherwise work like the rest.
		assertTrue(StringMatcher.matches(s1,
				StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1,
				StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
		assertTrue(!StringMatcher.matches(s1, StringDecoder.decode(""))); //$NON-NLS-1$
	}
}
