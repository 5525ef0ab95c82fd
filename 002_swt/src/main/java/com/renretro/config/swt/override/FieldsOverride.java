/*
 * Selects field elements with one ClassSelector and carries a FieldsStyle holding their text
 * color. matchesElement defers to the selector and matches nothing while none is set, and getStyle
 * hides the style by returning null. The initializer creates the style first, so the settings
 * constructor can apply the saved color. getSettings saves the selector name and the label color
 * under the keys that constructor reads.
 */
package com.renretro.config.swt.override;

import com.renretro.config.common.display.FieldDisplay;
import com.renretro.config.common.selector.ClassSelector;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.config.swt.override.display.FieldsStyle;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.util.RGBColor;
import unnamed.Messages;

import java.util.HashMap;
import java.util.Map;

public class FieldsOverride extends OverrideBinding {
	private static final String HIDDEN_KEY = "keyBindingFieldsHidden";
	private ClassSelector fieldSelector;
	private boolean hidden = false;
	private static final String COLOR_KEY = "keyBindingFieldsColor";
	private FieldDisplay style;
	public static final String NAME = "Fields";

	private static final String SELECTOR_KEY = "keyBindingFieldSelector";

	@Override
	public Map<String, String> getSettings() {
		Map<String, String> result = new HashMap<String, String>();
		result.put("bindingType", NAME);
		if (fieldSelector != null) result.put(SELECTOR_KEY, fieldSelector.getName());
		// Reads the color through the label style; FieldsStyle returns one TextStyle for label,
		// item and header, so this is the color setColor last set.
		result.put(COLOR_KEY, style.getLabelStyle().getColor().toString());
		result.put(HIDDEN_KEY, hidden?Messages.get(""):Messages.get(""));
		return result;
	}

	{
		// Declared as FieldDisplay, but this is its only assignment and it is always a
		// FieldsStyle, so the casts in the constructor and setColor succeed.
		style = new FieldsStyle();
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		this.notifyListeners();
	}
	
	public FieldDisplay getStyle() {
		if (hidden) return null;
		return style;
	}

	FieldsOverride(OverrideBindingSet bindingSet) {
		super(bindingSet);
	}

	@Override
	public String getBindingType() {
		return NAME;
	}

	@Override
	boolean matchesElement(ModelElement element, SwitchValueSet options,
			NoOpListener bindingContext) {
		// With no selector, no element matches; otherwise the element is passed to the selector
		// without any type check.
		if (fieldSelector == null) return false;
		return fieldSelector.matches(element, options, bindingContext);
	}

	public ClassSelector getFieldSelector() {
		return fieldSelector;
	}

	public FieldsOverride(OverrideBindingSet bindingSet, Map<String, String> settings) {
		super(bindingSet);
		Identified selector;
		// A name that resolves to anything but a ClassSelector leaves fieldSelector null.
		if ((selector = configurationView.getPart(settings.get(SELECTOR_KEY))) instanceof ClassSelector) {
			this.fieldSelector = (ClassSelector) selector;
		}
		((FieldsStyle)this.style).setColor(new RGBColor(settings.get(COLOR_KEY)));
		this.hidden = Messages.get("").equals(settings.get(HIDDEN_KEY));
	}

	/**
	 * When matchesSelector returns true, the method returns without notifying; other parts are
	 * cast directly and throw ClassCastException if they are not a ClassSelector.
	 */
	public void setFieldSelector(String fieldSelector) {
		if (matchesSelector(this.fieldSelector, fieldSelector)) return;
		this.fieldSelector = (ClassSelector) configurationView
				.getPart(fieldSelector);
		this.notifyListeners();
	}

	public void setColor(RGBColor color) {
		((FieldsStyle)this.style).setColor(color);
		this.notifyListeners();
		
	}
}
