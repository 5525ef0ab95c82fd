/*
 * Read-only view of a border's color and its visible, underline and italic flags.
 */
package com.renretro.config.common.display;

public interface BorderStyle {

	public abstract boolean isVisible();

	public abstract boolean isUnderline();

	public abstract boolean isItalic();
	
	public abstract Color getColor();

}
