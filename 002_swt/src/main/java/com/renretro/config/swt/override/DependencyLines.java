/*
 * Dependency-edge variant of the shared type-line binding, whose lines start visible and which
 * saves itself under the name Dependency Lines.
 */
package com.renretro.config.swt.override;

import java.util.Map;

public class DependencyLines extends AbstractTypeLines {
	
	public DependencyLines(OverrideBindingSet bindingSet, Map<String, String> settings) {
		super(bindingSet, settings, true);
	}
	
	DependencyLines(OverrideBindingSet bindingSet) {
		super(bindingSet, true);
	}

	public static final String NAME = "Dependency Lines";

	@Override
	public String getBindingType() {
		return NAME;
	}

}
