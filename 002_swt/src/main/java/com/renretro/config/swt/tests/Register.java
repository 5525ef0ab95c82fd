/*
 * Supplies this plugin's test suite: getName returns a decoded label and getTests returns seven
 * test instances in a fixed order.
 */
package com.renretro.config.swt.tests;

import com.renretro.common.PluginMarker;
import com.renretro.tests.AbstractTest;
import com.renretro.tests.TestProvider;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public class Register implements PluginMarker, TestProvider {

	public String getName() {
		return StringDecoder.decode(""); //$NON-NLS-1$
	}

	/**
	 * Builds a new list and new test objects on every call, so one caller's changes to the result
	 * do not reach later calls.
	 */
	public List<AbstractTest> getTests() {
		List<AbstractTest> l = new ArrayList<AbstractTest>();
		l.add(new DisplayTest());
		l.add(new ConfigSelectorTest());
		l.add(new AssociationSelectorTest());
		l.add(new ElementSelectorTest());
		l.add(new SwitchSelectorTest());
		l.add(new SelectorMatchTest());
		l.add(new CompareConfigTest());
		return l;
	}

}
