package com.renretro.config.swt.override.display;

import com.renretro.config.common.display.ColorFill;
import com.renretro.config.common.display.DisplayDetails;
import com.renretro.model.api.util.Color;

public class LineStyle  implements DisplayDetails {
	
	private ColorFill color;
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
	public ColorFill getLineColor() {
		return color;
	}

	public LineStyle(ColorFill color2, boolean visible) {
		this.color = color2;
		this.visible = visible;
	}

	public void setLineColor(Color color) {
		this.color = new ColorFill(color);
	}

	@Override
	public boolean isHighlighted() {
		return false;
	}
}
