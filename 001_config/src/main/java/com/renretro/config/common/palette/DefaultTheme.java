/*
 * Fixed decoration that needs no configuration: a black background, one dark grey Color for
 * foreground, hover and border, and one white shadow returned as both the normal and the hover
 * shadow. The name, key, id, title, code and description all come from decoded constants rather
 * than from any state.
 */
package com.renretro.config.common.palette;

import com.renretro.config.common.display.Color;
import com.renretro.config.common.display.Decoration;
import com.renretro.config.common.display.Shadow;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.common.util.Log;
import com.renretro.model.api.util.RGBColor;

import unnamed.StringDecoder;

public class DefaultTheme implements Decoration {
	private final Shadow shadow;
	private final Color  backgroundColor ;
	/**
	 * Shared by three getters, so its cached blend is computed at most once per theme.
	 */
	private final Color  defaultColor =  new Color(new RGBColor( 20,20,20));

	@Override
	public Shadow getHoverShadow() {
		 
		return shadow;
	}
	
	@Override
	public String getDescription() {
		return StringDecoder.decode("");
	}
	@Override
	public String getCode() { 
		Log.debug(StringDecoder.decode(""));
		return  StringDecoder.decode(""); 
	} 
 

	public DefaultTheme() {
		backgroundColor =  new Color(new RGBColor( 0,0,0));
		// LARGEST bias with both flags false, so the shadow is neither visible nor bold.
		shadow = new  ShadowStyle( new RGBColor(255, 255, 255), Shadow.Bias.LARGEST	,false,false);
	}
	
	
	 
	@Override
	public Color getHoverColor() { 
		return defaultColor;
	}
	@Override
	public String getKey() {
		 
		return StringDecoder.decode("");
	}
	@Override
	public Color getBackgroundColor() {
		 
		return backgroundColor;
	}
	@Override
	public Color getForegroundColor() {
		 
		return defaultColor;
	}
	@Override
	public String getName() {
		 
		return StringDecoder.decode("");
	}
	@Override
	public String getId() {
		 
		return StringDecoder.decode("");
	}
	@Override
	public Color getBorderColor() {
		 
		return defaultColor;
	}
	@Override
	public Shadow getShadow() {
		 
		return shadow;
	}
	/**
	 * Always returns 0, so this theme ranks equal to any Identified it is compared with.
	 */
	@Override
	public int compareTo(Identified o) {
		 
		return 0;
	}
	@Override
	public String getTitle() {
		 
		return StringDecoder.decode("");
	}

}
