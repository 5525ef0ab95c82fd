/*
 * Holds the shared state of a line binding that picks which source-to-dependency edges it styles
 * and how those lines look. A from selector and a to selector are resolved by name through
 * configurationView, and matchesDependency accepts an edge only when both are set and both match.
 * Each setter changes one piece of state and then calls notifyListeners. The settings constructor
 * and getSettings use the same string keys, so a binding can be saved as a map and rebuilt from
 * it, while subclasses supply getBindingType and the starting visibility.
 */
package com.renretro.config.swt.override;

import com.renretro.config.common.display.Color;
import com.renretro.config.common.display.DisplayDetails;
import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.config.swt.override.display.LineStyle;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.util.RGBColor;
import unnamed.Messages;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractTypeLines extends OverrideBinding {
	
	private ElementSelector toTypeSelector;
	private static final String HIDDEN_KEY = "bindingTypeTypeLinesHidden";
	private static final String FROM_SELECTOR_KEY = "bindingTypeTypeLinesFromSelector";
	private boolean hidden = false;
	private static final String TO_SELECTOR_KEY = "bindingTypeTypeLinesToTypeSelector";
	/**
	 * Line look returned by getDisplay; its visibility is fixed at construction by the subclass
	 * flag, and only its color changes afterward.
	 */
	private LineStyle display;
	
	private ElementSelector fromSelector; 
	private static final String COLOR_KEY = "bindingTypeTypeLinesColor";
	
	/**
	 * When matchesSelector returns true, the field is kept and listeners are not notified;
	 * otherwise the named part is cast directly, so a part that is not an ElementSelector throws
	 * ClassCastException.
	 */
	public void setToTypeSelector(String selector) {
		if (matchesSelector(toTypeSelector, selector)) return;
		this.toTypeSelector = (ElementSelector) configurationView
				.getPart(selector);
		notifyListeners();
	}

	public void setFromSelector(String selector) {
		if (matchesSelector(fromSelector, selector)) return;
		this.fromSelector = (ElementSelector) configurationView.getPart(selector);
		notifyListeners();
	}

	public ElementSelector getToTypeSelector() {
		return toTypeSelector;
	}

	public ElementSelector getFromSelector() {
		return fromSelector;
	}

	public AbstractTypeLines(OverrideBindingSet bindingSet, boolean visible) {
		super(bindingSet);
		this.display = new LineStyle(new Color(new RGBColor(123, 255, 87)), visible);
	}

	/**
	 * Returns null while hidden, so callers get no display details at all rather than an invisible
	 * style.
	 */
	public DisplayDetails getDisplay() {
		if (hidden) return null;
		return display;
	}

	public AbstractTypeLines(OverrideBindingSet bindingSet, Map<String, String> settings, boolean visible) {
		super(bindingSet);
		this.display = new LineStyle(new Color(new RGBColor(123, 255, 87)), visible);
		Identified selector;
		// The instanceof test leaves the selector null when the stored name resolves to nothing or
		// to another kind of part, unlike the setters, which cast.
		if ((selector = configurationView.getPart((settings.get(FROM_SELECTOR_KEY)))) instanceof ElementSelector) {
			this.fromSelector = (ElementSelector) selector;
		}
		if ((selector = configurationView.getPart((settings.get(TO_SELECTOR_KEY)))) instanceof ElementSelector) {
			this.toTypeSelector = (ElementSelector) selector;
		}
		// The color string is the one getSettings writes with toString, so it is parsed back into
		// the line color.
		display.setLineColor(new RGBColor(settings.get(COLOR_KEY)));
		hidden = Messages.get("").equals(settings.get(HIDDEN_KEY));
		
	}

	@Override
	public boolean matchesDependency(ModelElement classElement, Element dependency,
			SwitchValueSet options, NoOpListener cachedContext) {
		// Returns true only when the source is an Element, both selectors are set, the from
		// selector accepts the source and the to selector accepts the dependency; a missing
		// selector matches nothing.
		if (!(classElement instanceof Element)) return false;
		if (fromSelector == null) return false;
		if (toTypeSelector == null) return false;
		if (!fromSelector.matches((Element)classElement, options, cachedContext)) return false;
		if (!toTypeSelector.matches(dependency, options, cachedContext)) return false;
		return true;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden  = hidden;
		notifyListeners();
	}

	public void setColor(RGBColor color) {
		display.setLineColor(color);
		notifyListeners();
	}

	@Override
	public Map<String, String> getSettings() {
		Map<String, String> result = new HashMap<String, String>();
		// Records the subclass's binding type name, for example Dependency Lines or Inheritance
		// Lines.
		result.put(OverrideBindingSet.BINDING_TYPE, getBindingType());
		// Selectors are stored by name and only when set, so a missing key later leaves that
		// selector null on rebuild.
		if (fromSelector != null)
			result.put(FROM_SELECTOR_KEY, fromSelector.getName());
		if (toTypeSelector != null)
			result.put(TO_SELECTOR_KEY, toTypeSelector.getName());
		result.put(COLOR_KEY, display.getLineColor().toString());
		result.put(HIDDEN_KEY, hidden ? Messages.get("") : Messages.get(""));
		return result;
	}
	
}
