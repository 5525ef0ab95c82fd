/*
 * Runs the framework's package check over com.renretro.core; the suite name comes from
 * ColorConverter.decodeString.
 */
package com.renretro.core.tests;

import com.renretro.core.util.ColorConverter;
import com.renretro.tests.framework.TestCase;

public class CorePackageTest extends TestCase {
	
	@Override
	public void runTests() throws Exception {
		testPackage("com.renretro.core");
	}
	
	@Override
	public String getSuiteName() {
		return ColorConverter.decodeString("");
	}
}
