package com.renretro.config.common.bindings;

import com.renretro.config.common.selector.RelationKind;
import com.renretro.core.util.ModelNode;

import java.util.HashMap;

import unnamed.a;

/**
 * Line binding for association relations selected by the associated
 * type and field selectors.
 * 
 */
public class FieldLineBinding extends LineBinding {

	public static final String TYPE_NAME = "FieldLineBinding";

	/** {@inheritDoc} */
	public String getTitle() {
		return TYPE_NAME;
	}

	/** {@inheritDoc} */
	public String getLabel() {
		return a.a("");
	}
	
	public FieldLineBinding(ModelNode sEl, HashMap<String, ConfigElement> all) {
		super(sEl, all, a.a(""), RelationKind.ASSOCIATION);
	}

}
