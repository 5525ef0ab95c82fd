package com.renretro.config.common.bindings;

import com.renretro.config.common.selector.RelationKind;
import com.renretro.core.util.ModelNode;

import java.util.HashMap;

import unnamed.a;

/**
 * Line binding for inheritance relations selected by the associated
 * type and field selectors.
 * 
 */
public class InheritanceLineBinding extends LineBinding {

	public static final String TYPE_NAME = "InheritanceLineBinding";
	
	public InheritanceLineBinding(ModelNode sEl,
			HashMap<String, ConfigElement> all) {
		super(sEl, all, a.a(""), RelationKind.INHERITANCE);
	}

	/** {@inheritDoc} */
	public String getTitle() {
		return TYPE_NAME;
	}

}
