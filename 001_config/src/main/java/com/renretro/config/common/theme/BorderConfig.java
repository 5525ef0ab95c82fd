/*
 * Border style read once from the attributes of a model node and kept immutable. The color is
 * optional and the three flags default to false. toCssString joins decoded fragments with the
 * color's hex string and one fragment for each true flag.
 */
package com.renretro.config.common.theme;

import com.renretro.config.common.display.BorderStyle;
import com.renretro.config.common.display.Color;
import com.renretro.core.util.ModelNode;
import com.renretro.model.api.util.RGBColor;

import unnamed.StringDecoder;

public  class BorderConfig implements BorderStyle {

	private final Color color;
	private final boolean visible;
	private final boolean underline;
	private final boolean italic;

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public boolean isUnderline() {
		return underline;
	}
	public BorderConfig(ModelNode reader) {
		// Without the color attribute the color stays null, and getColor passes that null on to
		// callers.
		if(reader.getAttribute(StringDecoder.decode(""))!=null ){
			color = new Color( new RGBColor( reader.getAttribute(StringDecoder.decode(""))));
		}else{
			color = null;
		}
		
		// Boolean.parseBoolean gives true only for a case-insensitive "true", so a missing or
		// other value yields false.
		visible = Boolean.parseBoolean(reader.getAttribute(StringDecoder.decode("")));
		underline = Boolean.parseBoolean(reader.getAttribute(StringDecoder.decode("")));
		italic = Boolean.parseBoolean(reader.getAttribute(StringDecoder.decode("")));
		
	}

	@Override
	public boolean isItalic() { 
		return italic;
	}

	@Override
	public Color getColor() {
		 
		return color;
	}

	public String toCssString() {
		 
		// Fragments follow the order visible, italic, underline; a null color adds nothing.
		return StringDecoder.decode("")+(color != null ? color.getHexString() : "")+ (visible? StringDecoder.decode(""):"") + 
				(italic? StringDecoder.decode(""):"") +
				(underline? StringDecoder.decode(""):"") +StringDecoder.decode("");
	}

}
