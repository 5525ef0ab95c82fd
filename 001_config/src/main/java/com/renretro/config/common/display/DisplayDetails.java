package com.renretro.config.common.display;

/**
 * How a line between two types is shown when an override binding of a diagram selects it.
 */
public interface DisplayDetails {

	boolean isVisible();

	boolean isDimmed();

	Color getLineColor();

	boolean isHighlighted();
}
