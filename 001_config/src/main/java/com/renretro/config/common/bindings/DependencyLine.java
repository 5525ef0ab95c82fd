/*
 * Line binding for the DEPENDENCE relation kind, built from a model node and the shared
 * name-to-element map, whose title is the fixed TYPE_NAME constant.
 */
package com.renretro.config.common.bindings;

import com.renretro.config.common.selector.RelationKind;
import com.renretro.core.util.ModelNode;

import java.util.HashMap;

import unnamed.StringDecoder;

/**
 * The binding of the dependence line.
 * 
 *
 */
public class DependencyLine extends LineBinding {

	public final static String TYPE_NAME = "DependencyLineBinding";
	
	public DependencyLine(ModelNode model, HashMap<String,ConfigElement> names2Switch){
		super(model , names2Switch , StringDecoder.decode(""), RelationKind.DEPENDENCE);
	}
	
	@Override
	public String getLabel() {
		return StringDecoder.decode("");
	}

	@Override
	public String getTitle() {
		return TYPE_NAME;
	}

}
