/*
 * Simple switch that reads its pattern from a model node and matches by delegating to
 * Wildcards.matchesGlob, passing the value first and the wildcard second.
 */
package com.renretro.config.common.bindings.switches;

import com.renretro.config.common.switches.SimpleSwitch;
import com.renretro.config.common.util.Wildcards;
import com.renretro.core.util.ModelNode;

/**
 * switch node for pattern
 * 
 *
 */
public class PatternSwitch extends AbstractSwitch implements SimpleSwitch {

	public final static String TYPE_NAME = "PatternSwitch";

	@Override
	public boolean matches(String pattern, String wildCard) {
		return Wildcards.matchesGlob(pattern, wildCard);
	}

    public PatternSwitch(ModelNode model) {
        super(model);
    }

    @Override
	public String getTitle() {
		return TYPE_NAME;
	}

}
