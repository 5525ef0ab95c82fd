/*
 * Text appearance made of a color, a size bias and bold and italic flags, all changeable through
 * setters. The constructor takes the color and size and starts with bold and italic both false.
 * setColor wraps an RGB value in a new Color instead of storing a Color directly.
 */
package com.renretro.config.swt.override.display;

import com.renretro.config.common.display.Color;
import com.renretro.config.common.display.DisplayText;
import com.renretro.config.common.display.Shadow.Bias;
import com.renretro.model.api.util.RGBColor;

public class TextStyle implements DisplayText {
	private Color color;
	private Bias size;
	private boolean bold;
	private boolean italic;

	public void setColor(RGBColor color) {
		this.color = new Color(color);
	}

	public Bias getSize() {
		return size;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setSize(Bias size) {
		this.size = size;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public TextStyle(Color color, Bias size) {
		this.color = color;
		this.italic = false;
		this.bold = false;
		this.size = size;
	}

	@Override
	public Color getColor() {
		return color;
	}

}
