/*
 * Inheritance-edge variant of the shared type-line binding, whose lines start not visible and
 * which saves itself under the name Inheritance Lines.
 */
package com.renretro.config.swt.override;

import java.util.Map;

public class InheritanceLines extends AbstractTypeLines {

	public InheritanceLines(OverrideBindingSet bindingSet, Map<String, String> settings) {
		super(bindingSet, settings, false);
	}
	
	public InheritanceLines(OverrideBindingSet bindingSet) {
		super(bindingSet, false);
	}

	public static final String NAME = "Inheritance Lines";

	@Override
	public String getBindingType() {
		return NAME;
	}

}
