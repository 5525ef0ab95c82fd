/*
 * Identified style that supplies one shadow for each of the normal, hover and active states.
 */
package com.renretro.config.common.display;

import com.renretro.config.common.selector.Identified;

public interface ThemeStyle extends Identified{  
	
	public Shadow getNormalStyle();
	
	public  Shadow getHoverStyle();
	 
	public Shadow getActiveStyle();

}
