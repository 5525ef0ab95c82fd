package com.renretro.config.common.display;

import com.renretro.model.api.util.RGBColor;

/***
 * Display color wrapping an RGB value.
 */
public class Color {

	private final RGBColor rgb;
	transient private RGBColor cachedDarker;

	// Returns the raw color when focused, otherwise a cached blend with 200.
	public RGBColor getRgb(boolean isFocusColor) {
 
		if (isFocusColor) {
			return rgb;
		}

		if (cachedDarker != null) {
			return cachedDarker;
		}
		int blend = 200;
		cachedDarker = new RGBColor(
				(rgb.red + blend) / 2,
				(rgb.green + blend) / 2, 
				(rgb.blue + blend) / 2);
		return cachedDarker;
	}

	public Color(final RGBColor rgb) {
		super();
		this.rgb = rgb;

	}

	public String getHexString() {
		 
		return rgb.toHexString();
	}

	@Override
	public String toString() {
		return rgb.toHexString();
	}

}
