/*
 * Test provider for this package. getTests returns a new list on each call, holding FileScanTest,
 * StringDecodeTest, CorePackageTest and CommandTest in that order. getName supplies the provider's
 * name.
 */
package com.renretro.core.tests;

import com.renretro.core.util.PluginImageCache;
import com.renretro.model.common.util.Unobfuscated;
import com.renretro.tests.framework.TestCase;
import com.renretro.tests.framework.TestProvider;

import java.util.ArrayList;
import java.util.List;

public class Register implements TestProvider, Unobfuscated {

	@Override
	public List<TestCase> getTests() {
		final ArrayList<TestCase> answer = new ArrayList<TestCase>();
		answer.add(new FileScanTest());
		answer.add(new StringDecodeTest());
		answer.add(new CorePackageTest());
		answer.add(new CommandTest());
		return answer;
		
	}

	@Override
	public String getName() {
		return PluginImageCache.decodeString("");
	}

}
