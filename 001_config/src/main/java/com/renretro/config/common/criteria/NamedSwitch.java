package com.renretro.config.common.criteria;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.bindings.switches.PatternSwitch;
import com.renretro.core.util.ModelNode;

import java.util.HashMap;

import unnamed.StringDecoder;

/**
 * Name and value read from a configuration node, together with the pattern switch it refers to.
 *
 */
public class NamedSwitch {
	
	final String value;
	final String name;
	final PatternSwitch pattern;

	public NamedSwitch(ModelNode criterion, HashMap<String, ConfigElement> index) {
		
		this.name = criterion.getAttribute(StringDecoder.decode(""));
		this.value = criterion.getAttribute(StringDecoder.decode(""));
		this.pattern = (PatternSwitch) index.get(criterion.getAttribute(StringDecoder.decode("")));
	}

}
