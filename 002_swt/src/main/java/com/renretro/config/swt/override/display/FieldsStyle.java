package com.renretro.config.swt.override.display;

import com.renretro.config.common.display.ColorFill;
import com.renretro.config.common.display.DisplayText;
import com.renretro.config.common.display.FieldDisplay;
import com.renretro.config.common.display.FontSize;
import com.renretro.config.common.selector.Selector;
import com.renretro.model.api.util.Color;
import unnamed.Messages;

public class FieldsStyle implements FieldDisplay {
	
	public FieldsStyle() {
		style = new TextStyle(new ColorFill(new Color(255, 255, 255)), FontSize.NORMAL);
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

	public void setColor(Color color) {
		style.setColor(color);
	}

	public String getKey() {
		return Messages.get("");
	}

	public int compareSelector(Selector selector) {
		return 0;
	}

	public String getHint() {
		return Messages.get("");
	}

	public String getDisplayName() {
		return Messages.get("");
	}

	public int compareTo(Object other) {
		return compareSelector((Selector) other);
	}

	public String getTooltip() {
		return Messages.get("");
	}

}
