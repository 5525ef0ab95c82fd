package com.renretro.config.common.display;

/**
 * How a field or method is shown when an override binding of a diagram selects it.
 */
public interface ElementDisplay {

	DisplayText getLabelStyle();
}
