package com.renretro.config.swt.override.display;

import com.renretro.config.common.display.ClassDisplay;
import com.renretro.config.common.display.ColorFill;
import com.renretro.config.common.display.DisplayText;
import com.renretro.config.common.display.FontSize;
import com.renretro.config.common.selector.Selector;
import com.renretro.model.api.util.Color;
import unnamed.Messages;

public class ClassesStyle implements ClassDisplay {
	private DisplayText itemStyle;
	private ColorFill backgroundColor;
	private ColorFill borderColor;
	private ColorFill selectedColor;
	private ColorFill textColor;
	
	public ClassesStyle() {
		itemStyle = new TextStyle(new ColorFill(new Color(50, 50, 50)), FontSize.NORMAL);
		backgroundColor = new ColorFill(new Color(150, 150, 150));
		borderColor = new ColorFill(new Color(50, 50, 50));
		selectedColor = new ColorFill(new Color(255, 100, 100));
		textColor = new ColorFill(new Color(255, 255, 255));
	}
	
	public void setBackgroundColor(Color color) {
		backgroundColor = new ColorFill(color);
	}

	public int compareTo(Object other) {
		return compareSelector((Selector) other);
	}

	public int compareSelector(Selector selector) {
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

	private DisplayText titleStyle = new TextStyle(new ColorFill(new Color(255, 255, 255)), FontSize.LARGEST);
	
	public void setTitleStyle(DisplayText titleStyle) {
		this.titleStyle = titleStyle;
	}

	@Override
	public ColorFill getBackgroundColor() {
		return backgroundColor;
	}

	public void setBorderColor(ColorFill color) {
		this.borderColor = color;
	}

	public ColorFill getBorderColor() {
		return borderColor;
	}

	public ColorFill getTextColor() {
		return textColor;
	}

	public ColorFill getSelectedColor() {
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

	public void setSelectedColor(Color color) {
		this.selectedColor = new ColorFill(color);
	}

}
