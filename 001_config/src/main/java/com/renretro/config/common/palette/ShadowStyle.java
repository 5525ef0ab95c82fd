/*
 * Immutable shadow built directly from values passed in code rather than from a model node. Its
 * text methods ignore the fields and return decoded constants, and describe also logs a debug
 * message on every call.
 */
package com.renretro.config.common.palette;

import com.renretro.config.common.display.Color;
import com.renretro.config.common.display.Shadow;
import com.renretro.config.common.util.Log;
import com.renretro.model.api.util.RGBColor;

import unnamed.StringDecoder;

public class ShadowStyle implements Shadow {

	private final Bias bias;
	private final Color color;
	private final boolean visible; 
	private final boolean bold;

	@Override
	public boolean isBold() {
		 
		return bold;
	}

	public String getCssValue() {
		 
		return StringDecoder.decode("");
	}

	@Override
	public Color getColor() {
		 
		return color;
	}
 
	public String getPrefix() {
		 
		return StringDecoder.decode("");
	}

	public String getSuffix() {
		 
		return StringDecoder.decode("");
	}

	public String describe() {
		Log.debug(StringDecoder.decode(""));
		return  StringDecoder.decode("");
	}

	/**
	 * Wraps the RGB value in a new Color, so each shadow keeps its own cached blend.
	 */
	public ShadowStyle(RGBColor rgb , Bias type, boolean isVisible, boolean isBold) {

		bias = type;
		visible = isVisible;
		bold = isBold;
		color = new Color(rgb);
	}

	@Override
	public boolean isVisible() {
		 return visible;
	}

	@Override
	public Bias getBias() {
		 
		return bias; 
	}

}
