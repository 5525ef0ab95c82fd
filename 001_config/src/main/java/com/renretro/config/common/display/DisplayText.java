package com.renretro.config.common.display;

/**
 * How a text is shown when an override binding of a diagram selects its element.
 */
public interface DisplayText {

	Color getColor();
}
