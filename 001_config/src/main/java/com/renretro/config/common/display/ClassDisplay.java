package com.renretro.config.common.display;

/**
 * How a type is shown when an override binding of a diagram selects it.
 */
public interface ClassDisplay {

	String getLabel();

	Color getBackgroundColor();
}
