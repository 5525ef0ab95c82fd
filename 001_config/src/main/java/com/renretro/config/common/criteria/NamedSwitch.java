package com.renretro.config.common.criteria;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.bindings.switches.PatternSwitch;
import com.renretro.model.api.io.DataNode;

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

	public NamedSwitch(DataNode criterion, HashMap<String, ConfigElement> index) {
		
		this.name = criterion.getString(StringDecoder.decode(""));
		this.value = criterion.getString(StringDecoder.decode(""));
		this.pattern = (PatternSwitch) index.get(criterion.getString(StringDecoder.decode("")));
	}

}
