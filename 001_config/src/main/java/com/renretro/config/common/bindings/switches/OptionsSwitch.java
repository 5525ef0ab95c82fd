/*
 * Switch whose allowed values are read from child nodes into an unmodifiable list, with a
 * single-choice flag read from an attribute; matches tests a value against pieces of an option
 * string.
 */
package com.renretro.config.common.bindings.switches;

import com.renretro.config.common.switches.ListSwitch;
import com.renretro.core.util.ModelNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.StringDecoder;

/**
 * List switch holding a fixed list of option values.
 * 
 *
 */
public class OptionsSwitch extends AbstractSwitch implements ListSwitch {

	private final List<String> options;
	private final boolean singleChoice;
	public final static String TYPE_NAME = "OptionsSwitch";
	
	public OptionsSwitch(ModelNode model) {
		super(model);
		List<String> options = new ArrayList<String>();
		for (ModelNode node : model.getChildrenNamed(StringDecoder.decode(""))) {
			options.add(node.getAttribute(StringDecoder.decode("")));
		}
		// Wrapped so getValues can return the list without callers being able to change it.
		this.options = Collections.unmodifiableList(options);
		// Boolean.parseBoolean gives false for a missing attribute or any text other than true,
		// ignoring case.
		this.singleChoice = Boolean.parseBoolean(model.getAttribute(StringDecoder.decode("")));
	}	
	
	@Override
	public boolean isSingleChoice() {
		return singleChoice;
	}

	@Override
	public boolean matches(String value, String optionString) {
		if (optionString == null) {
			// Needs at least one option child, or get(0) throws IndexOutOfBoundsException.
			optionString = options.get(0);
		}

		for (String option : optionString.split("")) {
			// Each piece is trimmed, then compared by case-sensitive equals.
			if (value.equals(option.trim())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getTitle() {
		return TYPE_NAME;
	}

	@Override
	public List<String> getValues() {
		return options;
	}
}
