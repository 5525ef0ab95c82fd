/*
 * Copies three attributes of a model node into final fields and uses a fourth as the key that
 * selects a pattern switch from the given element map.
 */
package com.renretro.config.common.criteria;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.bindings.switches.PatternSwitch;
import com.renretro.core.util.ModelNode;

import java.util.HashMap;

import unnamed.StringDecoder;

public class ConfigReader {

	final String label;
	final String value;
	final String hint;
	final PatternSwitch style;

	public ConfigReader( ModelNode reader , HashMap<String, ConfigElement> map){
		label = reader.getAttribute(StringDecoder.decode(""));
		value = reader.getAttribute(StringDecoder.decode(""));
		hint  = reader.getAttribute(StringDecoder.decode(""));
		// A missing key gives null; an element of another type throws ClassCastException.
		style = (PatternSwitch) map.get( reader.getAttribute( StringDecoder.decode("")));
	}

}
