/*
 * Selects class nodes by a single type selector and carries the colors used to draw them.
 * matchesElement accepts only Element instances that the selector matches, and getStyle exposes
 * the ClassesStyle unless the binding is hidden. Colors live in the style and are saved under
 * border and background keys, which the settings constructor reads back in the same pairing. Each
 * setter calls notifyListeners after changing state.
 */
package com.renretro.config.swt.override;

import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.config.swt.override.display.ClassesStyle;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.util.RGBColor;
import unnamed.Messages;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This captures style and formatting preferences for the element nodes
 * representing classes.
 */
public class ClassesOverride extends OverrideBinding {
	private static final String HIDDEN_KEY = "bindingClassesHidden";

	private ElementSelector typeSelector;

	public static final String NAME = "Classes";

	private static final String BACKGROUND_COLOR_KEY = "bindingClassesBackgroundColor",
			BORDER_COLOR_KEY = "bindingClassesBorderColor";

	private ClassesStyle style = new ClassesStyle();

	private boolean hidden = false;
	private static final String TYPE_SELECTOR_KEY = "bindingClassesTypeSelector";

	/**
	 * Returns null rather than an empty set when no selector is chosen; otherwise it returns the
	 * selector's switches.
	 */
	public Set<Switch> getTypes() {
		if (typeSelector == null) {
			return null;
		}
		return typeSelector.getSwitches();
	}

	/**
	 * Writes into the style's background color, which is the value getSettings stores under
	 * BORDER_COLOR_KEY.
	 */
	public void setBorderColor(RGBColor borderColor) {
		this.style.setBackgroundColor(borderColor);
		notifyListeners();
	}

	public ClassesStyle getStyle() {
		if (hidden)
			return null;
		return style;
	}

	@Override
	public Map<String, String> getSettings() {
		Map<String, String> result = new HashMap<String, String>();
		result.put("bindingType", NAME);
		if (typeSelector != null)
			result.put(TYPE_SELECTOR_KEY, typeSelector.getName());
		// Pairs with the constructor: the style background color is saved under the border key and
		// the selected color under the background key, so both load back into the fields they came
		// from.
		result.put(BORDER_COLOR_KEY, style.getBackgroundColor().toString());
		result.put(BACKGROUND_COLOR_KEY, style.getSelectedColor().toString());
		result.put(HIDDEN_KEY, hidden ? Messages.get("") : Messages.get(""));
		return result;
	}

	public ClassesOverride(OverrideBindingSet bindingSet,
			Map<String, String> settings) {
		super(bindingSet);
		Identified selector;
		// A name that does not resolve to an ElementSelector leaves typeSelector null, so
		// matchesElement then matches nothing.
		if ((selector = configurationView.getPart(settings.get(TYPE_SELECTOR_KEY))) instanceof ElementSelector) {
			this.typeSelector = (ElementSelector) selector;
		}
		style.setBackgroundColor(new RGBColor(settings.get(BORDER_COLOR_KEY)));
		style.setSelectedColor(new RGBColor(settings.get(BACKGROUND_COLOR_KEY)));
		this.hidden = Messages.get("").equals(settings.get(HIDDEN_KEY));
	}

	public void setBackgroundColor(RGBColor backgroundColor) {
		style.setSelectedColor(backgroundColor);
		notifyListeners();
	}

	@Override
	public String getBindingType() {
		return NAME;
	}

	/**
	 * Starts with no selector, not hidden, and the default ClassesStyle colors.
	 */
	ClassesOverride(OverrideBindingSet bindingSet) {
		super(bindingSet);
	}

	public ElementSelector getTypeSelector() {
		return typeSelector;
	}

	/**
	 * Casts the resolved part directly, so a part that is not an ElementSelector throws
	 * ClassCastException; when matchesSelector returns true, the method returns without notifying.
	 */
	public void setTypeSelector(String typeSelector) {
		if (matchesSelector(this.typeSelector, typeSelector))
			return;
		this.typeSelector = (ElementSelector) configurationView
				.getPart(typeSelector);
		notifyListeners();
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		notifyListeners();
	}

	@Override
	boolean matchesElement(ModelElement element, SwitchValueSet options,
			NoOpListener bindingContext) {
		// With no selector, or for a model element that is not an Element, no class node matches.
		if (typeSelector == null)
			return false;
		if (!(element instanceof Element))
			return false;
		return typeSelector.matches((Element) element, options, bindingContext);
	}

}
