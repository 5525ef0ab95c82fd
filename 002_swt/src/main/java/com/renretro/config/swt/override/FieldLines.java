/*
 * Selects edges from a field to a type and styles the lines drawn for them. A ClassSelector picks
 * the source field and an ElementSelector picks the target type, and matchesDependency accepts an
 * edge only when the source is a FieldElement and both selectors accept their side. The instance
 * initializer creates the line style before any constructor body runs, so the settings constructor
 * can apply the saved color to it. Setters change one value and call notifyListeners, and
 * getSettings writes the same keys the settings constructor reads.
 */
package com.renretro.config.swt.override;

import com.renretro.config.common.display.Color;
import com.renretro.config.common.display.DisplayDetails;
import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.selector.ClassSelector;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.config.swt.override.display.LineStyle;
import com.renretro.model.api.elements.FieldElement;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.util.RGBColor;
import unnamed.Messages;

import java.util.HashMap;
import java.util.Map;

public class FieldLines extends OverrideBinding {

	private static final String FROM_FIELD_SELECTOR_KEY = "bindingFieldLinesFromFieldSelector";
	private boolean hidden = false;
	private static final String HIDDEN_KEY = "bindingFieldLinesHidden";
	public static final String NAME = "Field Lines";

	private static final String COLOR_KEY = "bindingFieldLinesColor";

	private ClassSelector fromFieldSelector;

	private ElementSelector toTypeSelector;

	/**
	 * Created in the initializer with a default color and visibility false; only its color changes
	 * later, so isVisible stays false.
	 */
	private LineStyle display;

	private static final String TO_TYPE_SELECTOR_KEY = "bindingFieldLinesToTypeSelector";
	
	{
		// Runs ahead of both constructor bodies, so display is already set when the settings
		// constructor applies its color.
		display = new LineStyle(new Color(new RGBColor(123, 255, 87)), false);
	}
	
	public void setColor(RGBColor color) {
		this.display.setLineColor(color);
		notifyListeners();
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		notifyListeners();
	}


	public ClassSelector getFromFieldSelector() {
		return fromFieldSelector;
	}

	@Override
	public boolean matchesDependency(ModelElement element, Element dependency,
			SwitchValueSet options, NoOpListener cachedContext) {
		// The source must be a FieldElement, not merely an Element; if either selector is missing,
		// no edge matches.
		if (!(element instanceof FieldElement)) return false;
		if (fromFieldSelector == null) return false;
		if (toTypeSelector == null) return false;
		// The field selector receives the model element uncast, while the type selector gets the
		// dependency Element.
		if (!fromFieldSelector.matches(element, options, cachedContext)) return false;
		if (!toTypeSelector.matches(dependency, options, cachedContext)) return false;
		return true;
	}

	@Override
	public String getBindingType() {
		return NAME;
	}

	/**
	 * When matchesSelector returns true, nothing changes and listeners are not notified; otherwise
	 * the part is cast directly, so a part that is not an ElementSelector throws
	 * ClassCastException.
	 */
	public void setToTypeSelector(String toTypeSelector) {
		if (matchesSelector(this.toTypeSelector, toTypeSelector)) return;
		this.toTypeSelector = (ElementSelector) configurationView
				.getPart(toTypeSelector);
		notifyListeners();
	}


	FieldLines(OverrideBindingSet bindingSet) {
		super(bindingSet);
	}

	/**
	 * Null while hidden, so no line details are offered.
	 */
	public DisplayDetails getDisplay() {
		if (hidden) return null;
		return display;
	}

	/**
	 * Follows the same pattern as setToTypeSelector, but the part must be a ClassSelector or the
	 * cast throws.
	 */
	public void setFromFieldSelector(String fieldSelector) {
		if (matchesSelector(fromFieldSelector, fieldSelector)) return;
		this.fromFieldSelector = (ClassSelector) configurationView
				.getPart(fieldSelector);
		notifyListeners();
	}

	@Override
	public Map<String, String> getSettings() {
		Map<String, String> result = new HashMap<String, String>();
		result.put(OverrideBindingSet.BINDING_TYPE, NAME);
		if (fromFieldSelector != null)
			result.put(FROM_FIELD_SELECTOR_KEY, fromFieldSelector.getName());
		if (toTypeSelector != null)
			result.put(TO_TYPE_SELECTOR_KEY, toTypeSelector.getName());
		result.put(COLOR_KEY, display.getLineColor().toString());
		result.put(HIDDEN_KEY, hidden ? Messages.get("") : Messages.get(""));
		return result;
	}

	public ElementSelector getToTypeSelector() {
		return toTypeSelector;
	}

	public FieldLines(OverrideBindingSet bindingSet, Map<String, String> settings) {
		super(bindingSet);
		Identified selector;
		// The instanceof test keeps fromFieldSelector null when the saved name resolves to nothing
		// or to a part of another type.
		if ((selector = configurationView.getPart(settings.get(FROM_FIELD_SELECTOR_KEY))) instanceof ClassSelector) {
			this.fromFieldSelector = (ClassSelector) selector;
		}
		if ((selector = configurationView.getPart(settings.get(TO_TYPE_SELECTOR_KEY))) instanceof ElementSelector) {
			this.toTypeSelector = (ElementSelector) selector;
		}
		// Parses the color string that getSettings wrote with toString.
		display.setLineColor(new RGBColor(settings.get(COLOR_KEY)));
		this.hidden = Messages.get("").equals(settings.get(HIDDEN_KEY));
		
	}
	
}
