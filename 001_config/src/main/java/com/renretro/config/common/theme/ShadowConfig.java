/*
 * Shadow read once from the attributes of a model node. A missing color falls back to an RGBColor
 * built from a decoded default, and the visible and bold flags default to false. The bias is taken
 * only when the attribute names a Bias constant. toCssString builds a fragment from the color, the
 * true flags and the bias name.
 */
package com.renretro.config.common.theme;

import com.renretro.config.common.display.Color;
import com.renretro.config.common.display.Shadow;
import com.renretro.core.util.ModelNode;
import com.renretro.model.api.util.RGBColor;

import java.util.Arrays;

import unnamed.StringDecoder;

public  class ShadowConfig implements Shadow {

	private final Bias  bias;
	private final Color color;
	private final boolean bold;
	private final boolean visible;

	@Override
	public Bias getBias() {
		return bias;
	}

	@Override
	public Color getColor() { 
		return color;
	}

	@Override
	public boolean isBold() { 
		return bold;
	}

	public ShadowConfig(ModelNode reader) { 
		
		if( reader.getAttribute(StringDecoder.decode(""))!=null ){
			color = new Color( new RGBColor( reader.getAttribute(StringDecoder.decode("")) ) );
		}else{
			color= new Color(new RGBColor(StringDecoder.decode("")));
		}
	 
		visible = Boolean.parseBoolean(reader.getAttribute(StringDecoder.decode("")));
		bold = Boolean.parseBoolean(reader.getAttribute( StringDecoder.decode("")));
		// The name check keeps Bias.valueOf from throwing IllegalArgumentException; matching is
		// exact and case-sensitive, and any other value gives NORMAL.
		if(  Arrays.stream(Bias.values()).map(Bias::name).toList().contains(reader.getAttribute( StringDecoder.decode("") ))){
			bias = Bias.valueOf( reader.getAttribute( StringDecoder.decode("")));
		}else{
			bias = Bias.NORMAL;
		}
		 
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public String toCssString() {
		StringBuilder builder = new StringBuilder();
		// color is assigned on both constructor branches, so it is never null here.
		builder.append(StringDecoder.decode("") +color.getHexString()+""  );
		if(visible){
			builder.append(StringDecoder.decode("") );
		}
		
		if(bold){
			builder.append(StringDecoder.decode("") );
		}
		if(bias!=null){
			builder.append(StringDecoder.decode("") +bias.name()+"" );
		}
		builder.append(StringDecoder.decode("") );
		return builder.toString();
	}

}
