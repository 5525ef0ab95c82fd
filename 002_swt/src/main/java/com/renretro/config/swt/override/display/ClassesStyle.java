/*
 * Mutable set of colors and text styles for drawing class nodes, exposed through ClassDisplay. The
 * constructor and the titleStyle initializer fill every field with fixed defaults. The two
 * RGBColor setters wrap the value in a new Color, while the other setters store exactly what they
 * are given. Every label, text and key getter returns the same message lookup, and compareSelector
 * always returns 0.
 */
package com.renretro.config.swt.override.display;

import com.renretro.config.common.display.ClassDisplay;
import com.renretro.config.common.display.Color;
import com.renretro.config.common.display.DisplayText;
import com.renretro.config.common.display.Shadow.Bias;
import com.renretro.config.common.selector.Identified;
import com.renretro.model.api.util.RGBColor;
import unnamed.Messages;

public class ClassesStyle implements ClassDisplay {
	private DisplayText itemStyle;
	private Color backgroundColor;
	private Color borderColor;
	private Color selectedColor;
	private Color textColor;
	
	public ClassesStyle() {
		itemStyle = new TextStyle(new Color(new RGBColor(50, 50, 50)), Bias.NORMAL);
		backgroundColor = new Color(new RGBColor(150, 150, 150));
		borderColor = new Color(new RGBColor(50, 50, 50));
		selectedColor = new Color(new RGBColor(255, 100, 100));
		textColor = new Color(new RGBColor(255, 255, 255));
	}
	
	public void setBackgroundColor(RGBColor color) {
		backgroundColor = new Color(color);
	}

	/**
	 * Casts to Identified first, so an argument of another type throws ClassCastException before
	 * the constant 0 is returned.
	 */
	public int compareTo(Object other) {
		return compareSelector((Identified) other);
	}

	public int compareSelector(Identified selector) {
		return 0;
	}

	@Override
	public String getLabel() {
		return Messages.get("");
	}

	public String getTooltip() {
		return Messages.get("");
	}

	public String getHint() {
		return Messages.get("");
	}

	public String getDisplayName() {
		return Messages.get("");
	}

	public String getTitle() {
		return Messages.get("");
	}

	public String getKey() {
		return Messages.get("");
	}

	/**
	 * Initialized at declaration, before the constructor body runs, with white text and the
	 * largest size bias.
	 */
	private DisplayText titleStyle = new TextStyle(new Color(new RGBColor(255, 255, 255)), Bias.LARGEST);
	
	public void setTitleStyle(DisplayText titleStyle) {
		this.titleStyle = titleStyle;
	}

	@Override
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBorderColor(Color color) {
		this.borderColor = color;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public Color getTextColor() {
		return textColor;
	}

	public Color getSelectedColor() {
		return selectedColor;
	}

	public DisplayText getTitleStyle() {
		return titleStyle;
	}

	public DisplayText getItemStyle() {
		return itemStyle;
	}
	
	public void setItemStyle(DisplayText itemStyle) {
		this.itemStyle = itemStyle;
	}

	public void setSelectedColor(RGBColor color) {
		this.selectedColor = new Color(color);
	}

}
