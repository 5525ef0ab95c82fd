package com.renretro.config.common.display;

/**
 * How a field is shown when an override binding of a diagram selects it: its label and its three texts.
 */
public interface FieldDisplay extends ElementDisplay {

	String getLabel();

	DisplayText getItemStyle();

	DisplayText getHeaderStyle();
}
