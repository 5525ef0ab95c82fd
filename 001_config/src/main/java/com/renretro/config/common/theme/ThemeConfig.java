/*
 * Theme style whose three state shadows are left null by the constructor and built only in
 * resolveTargets. That method first runs the inherited resolution. Then, for each of three child
 * nodes of the inherited model node that exists, it builds a ShadowConfig from that node's child,
 * and absent children leave their style null.
 */
package com.renretro.config.common.theme;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.display.Shadow;
import com.renretro.config.common.display.ThemeStyle;
import com.renretro.core.util.ModelNode;

import java.util.HashMap;

import unnamed.StringDecoder;

public class ThemeConfig extends ConfigElement implements ThemeStyle {

	/**
	 * All three style fields stay null until resolveTargets runs, so the getters return null
	 * before it.
	 */
	private ShadowConfig hoverStyle;
	private ShadowConfig normalStyle;
	private ShadowConfig activeStyle;
	public static final String EMPTY = "";

	@Override
	public Shadow getNormalStyle() {
		 
		return normalStyle;
	}

	@Override
	public Shadow getHoverStyle() {
		 
		return hoverStyle;
	}

	@Override
	public String getTitle() {
		 
		return EMPTY;
	}

	@Override
	public String getDescription() {
		 
		return StringDecoder.decode("");
	}

	@Override
	public void resolveTargets(
			HashMap<String, ConfigElement> theTargets ) 
	{
		super.resolveTargets(theTargets);
		ModelNode hide;
		if((hide = model.getChild(StringDecoder.decode("")))!=null){
			hoverStyle = new ShadowConfig( hide.getChild(StringDecoder.decode("")));
		}
		
		ModelNode normal ;
		if((normal = model.getChild(StringDecoder.decode("")))!=null){
			normalStyle = new ShadowConfig( normal.getChild(StringDecoder.decode("") ) );
		}
		

		// Reuses the normal variable for the active-state node; normalStyle is already set by
		// then.
		if((normal = model.getChild(StringDecoder.decode("")))!=null){
			activeStyle = new ShadowConfig( normal.getChild(StringDecoder.decode("") ) );
		}
	}
	 
	 
	public ThemeConfig(ModelNode reader) {
		super(reader);

	}

	@Override
	public Shadow getActiveStyle() {
		 
		return  activeStyle;
	}

}
