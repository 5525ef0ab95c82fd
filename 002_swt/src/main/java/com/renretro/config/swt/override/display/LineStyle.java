/*
 * Line display details with a replaceable color and a visibility fixed at construction; it never
 * reports dimmed or highlighted.
 */
package com.renretro.config.swt.override.display;

import com.renretro.config.common.display.Color;
import com.renretro.config.common.display.DisplayDetails;
import com.renretro.model.api.util.RGBColor;

public class LineStyle  implements DisplayDetails {
	
	private Color color;
	private final boolean visible;

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public boolean isDimmed() {
		return false;
	}

	@Override
	public Color getLineColor() {
		return color;
	}

	public LineStyle(Color color, boolean visible) {
		this.color = color;
		this.visible = visible;
	}

	/**
	 * Wraps the RGB value in a new Color instead of changing the existing one.
	 */
	public void setLineColor(RGBColor color) {
		this.color = new Color(color);
	}

	@Override
	public boolean isHighlighted() {
		return false;
	}
}
