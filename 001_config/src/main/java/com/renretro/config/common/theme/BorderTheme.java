/*
 * Decoration built from a configuration element whose background, foreground and shadows are fixed
 * in code: a white background, a black foreground, a white LARGER shadow and a white LARGEST hover
 * shadow, both invisible and not bold. Only the border and hover colors come from node attributes,
 * and each stays null when its attribute is absent.
 */
package com.renretro.config.common.theme;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.palette.ShadowStyle;
import com.renretro.config.common.display.Color;
import com.renretro.config.common.display.Decoration;
import com.renretro.config.common.display.Shadow;
import com.renretro.core.util.ModelNode;
import com.renretro.model.api.util.RGBColor;

import unnamed.StringDecoder;

/***
 * Processing Border Theme
 *
 */
public class BorderTheme extends ConfigElement implements  Decoration {
	
	private final   ShadowStyle  shadow;
	 
	/**
	 * Created for each instance before the constructor body runs, independent of the node's
	 * attributes.
	 */
	private final ShadowStyle hoverShadow = new ShadowStyle(new RGBColor( 255,255,255), Shadow.Bias.LARGEST , false, false);
	  
	private final Color  backgroundColor ;
	private final Color  foregroundColor ;
	/**
	 * Not final because it is assigned only when the attribute exists; otherwise getBorderColor
	 * returns null.
	 */
	private  Color  borderColor ;
	/**
	 * Returned by getTitle.
	 */
	public static final String EMPTY = "";

	private  Color  hoverColor ;
	
	@Override
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	
	@Override
	public Color getForegroundColor() {
		return foregroundColor;
	}

	@Override
	public String getDescription() {

		return StringDecoder.decode("");
	}
	
	@Override
	public String getTitle() {
		 
		return EMPTY;
	}

	public BorderTheme(ModelNode reader) {
		super(reader);
		
		shadow = new ShadowStyle(new RGBColor(255,255,255), Shadow.Bias.LARGER, false, false);
		backgroundColor = new Color(new RGBColor( 255,255,255));
		foregroundColor = new Color(new RGBColor( 0,0,0));
		// The attribute is tested for presence before RGBColor parses it.
		if(reader.getAttribute( StringDecoder.decode(""))!=null ){
			borderColor = new Color(new RGBColor( reader.getAttribute( StringDecoder.decode(""))));
		}
		
		
		if(reader.getAttribute( StringDecoder.decode(""))!=null ){
			hoverColor = new Color(new RGBColor( reader.getAttribute( StringDecoder.decode(""))));
		}
		

	}

	 
	@Override
	public Color getBorderColor() { 
		return borderColor;
	}

	@Override
	public Shadow getShadow() { 
		return shadow;
	}
 

	@Override
	public Color getHoverColor() { 
		return hoverColor;
	}

	@Override
	public Shadow getHoverShadow() {
		 
		return hoverShadow;
	} 
	 

}
