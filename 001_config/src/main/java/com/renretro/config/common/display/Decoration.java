/*
 * Identified item that supplies background, foreground, hover and border colors plus a normal and
 * a hover shadow for rendering.
 */
package com.renretro.config.common.display;

import com.renretro.config.common.selector.Identified;

/*
 *Theme Interface Color Definitions
 */
public interface Decoration extends Identified  { 

	public Shadow getHoverShadow();
	
	public  Color getBackgroundColor();
	 
	public Color getHoverColor();
   
	public  Color getForegroundColor();

	public Color getBorderColor() ;

	public Shadow getShadow();
	
}
