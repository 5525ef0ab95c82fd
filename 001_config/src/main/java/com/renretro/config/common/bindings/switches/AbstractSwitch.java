/*
 * Base for switches that pair a configuration element with a pattern string, taken either directly
 * or from a model node attribute, leaving the rule for matching values to subclasses.
 */
package com.renretro.config.common.bindings.switches;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.switches.Switch;
import com.renretro.core.util.ModelNode;

import unnamed.StringDecoder;

/**
 * Top level abstract for switch classes
 * 
 *
 */
public abstract class AbstractSwitch extends ConfigElement implements Switch {

	/**
	 * Each subclass decides how the value is tested against the second argument.
	 */
	public abstract boolean matches(String value, String wildCard);
	
	private final String pattern;

	protected AbstractSwitch(final String name, final String pattern) {
		super(name);
		this.pattern = pattern;
	} 
	
	public AbstractSwitch(ModelNode model) {
		super(model);
		this.pattern = model.getAttribute(StringDecoder.decode(""));
	}
	
	@Override
	public String getPattern() {
		return pattern;
	}

	@Override
	public String getDescription() {
		return StringDecoder.decode("");
	}
}
