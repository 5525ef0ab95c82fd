package com.renretro.config.common.display;

/**
 * How a text is drawn: its colour, its size relative to the normal font, bold, and whether it shows.
 */
public interface Shadow {

	/**
	 * The size of a text relative to the diagram's normal font.
	 */
	enum Bias {
		NORMAL, LARGER, LARGEST
	}

	boolean isBold();

	Color getColor();

	boolean isVisible();

	Bias getBias();
}
