/*
 * Field text style backed by a single TextStyle, which is returned for label, item and header
 * alike, so setColor recolors all three at once. Its label and key getters return the same message
 * lookup, and compareSelector always returns 0.
 */
package com.renretro.config.swt.override.display;

import com.renretro.config.common.display.Color;
import com.renretro.config.common.display.DisplayText;
import com.renretro.config.common.display.FieldDisplay;
import com.renretro.config.common.display.Shadow.Bias;
import com.renretro.config.common.selector.Identified;
import com.renretro.model.api.util.RGBColor;
import unnamed.Messages;

public class FieldsStyle implements FieldDisplay {
	
	public FieldsStyle() {
		style = new TextStyle(new Color(new RGBColor(255, 255, 255)), Bias.NORMAL);
	}

	private TextStyle style;

	@Override
	public String getLabel() {
		return Messages.get("");
	}

	@Override
	public DisplayText getLabelStyle() {
		return style;
	}

	@Override
	public DisplayText getItemStyle() {
		return style;
	}

	@Override
	public DisplayText getHeaderStyle() {
		return style;
	}

	public String getTitle() {
		return Messages.get("");
	}

	public void setColor(RGBColor color) {
		style.setColor(color);
	}

	public String getKey() {
		return Messages.get("");
	}

	public int compareSelector(Identified selector) {
		return 0;
	}

	public String getHint() {
		return Messages.get("");
	}

	public String getDisplayName() {
		return Messages.get("");
	}

	/**
	 * Casts to Identified, throwing ClassCastException for other types, before returning the
	 * constant 0.
	 */
	public int compareTo(Object other) {
		return compareSelector((Identified) other);
	}

	public String getTooltip() {
		return Messages.get("");
	}

}
