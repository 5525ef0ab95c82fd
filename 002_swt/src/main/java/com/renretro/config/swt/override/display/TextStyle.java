package com.renretro.config.swt.override.display;

import com.renretro.config.common.display.ColorFill;
import com.renretro.config.common.display.DisplayText;
import com.renretro.config.common.display.FontSize;
import com.renretro.model.api.util.Color;

public class TextStyle implements DisplayText {
	private ColorFill color;
	private FontSize size;
	private boolean bold;
	private boolean italic;

	public void setColor(Color color) {
		this.color = new ColorFill(color);
	}

	public FontSize getSize() {
		return size;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setSize(FontSize size) {
		this.size = size;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public TextStyle(ColorFill color, FontSize size) {
		this.color = color;
		this.italic = false;
		this.bold = false;
		this.size = size;
	}

	@Override
	public ColorFill getColor() {
		return color;
	}

}
