package com.renretro.config.swt.override;

import com.renretro.config.common.display.ColorFill;
import com.renretro.config.common.display.DisplayDetails;
import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.selector.FieldSelector;
import com.renretro.config.common.selector.Selector;
import com.renretro.config.common.switches.SwitchOptions;
import com.renretro.config.common.util.BindingContext;
import com.renretro.config.swt.override.display.LineStyle;
import com.renretro.model.api.elements.Attribute;
import com.renretro.model.api.elements.ClassElement;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.util.Color;
import unnamed.Messages;

import java.util.Map;

public class FieldLines extends OverrideBinding {

	private static final String FROM_FIELD_SELECTOR_KEY = "bindingFieldLinesFromFieldSelector";
	private boolean hidden = false;
	private static final String HIDDEN_KEY = "bindingFieldLinesHidden";
	public static final String NAME = "Field Lines";

	private static final String COLOR_KEY = "bindingFieldLinesColor";

	private FieldSelector fromFieldSelector;

	private ElementSelector toTypeSelector;

	private LineStyle display;

	private static final String TO_TYPE_SELECTOR_KEY = "bindingFieldLinesToTypeSelector";
	
	{
		display = new LineStyle(new ColorFill(new Color(123, 255, 87)), false);
	}
	
	public void setColor(Color color) {
		this.display.setLineColor(color);
		notifyListeners();
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		notifyListeners();
	}


	public FieldSelector getFromFieldSelector() {
		return fromFieldSelector;
	}

	@Override
	public boolean matchesDependency(ClassElement element, Element dependency,
			SwitchOptions options, BindingContext cachedContext) {
		if (!(element instanceof Attribute)) return false;
		if (fromFieldSelector == null) return false;
		if (toTypeSelector == null) return false;
		if (!fromFieldSelector.matches(element, options, cachedContext)) return false;
		if (!toTypeSelector.matches(dependency, options, cachedContext)) return false;
		return true;
	}

	@Override
	public String getBindingType() {
		return NAME;
	}

	public void setToTypeSelector(String toTypeSelector) {
		if (matchesSelector(this.toTypeSelector, toTypeSelector)) return;
		this.toTypeSelector = (ElementSelector) SelectorLookup
				.lookup(toTypeSelector);
		notifyListeners();
	}


	FieldLines(OverrideBindingSet bindingSet) {
		super(bindingSet);
	}

	public DisplayDetails getDisplay() {
		if (hidden) return null;
		return display;
	}

	public void setFromFieldSelector(String fieldSelector) {
		if (matchesSelector(fromFieldSelector, fieldSelector)) return;
		this.fromFieldSelector = (FieldSelector) SelectorLookup
				.lookup(fieldSelector);
		notifyListeners();
	}

	public ElementSelector getToTypeSelector() {
		return toTypeSelector;
	}

	public FieldLines(OverrideBindingSet bindingSet, Map<String, String> settings) {
		super(bindingSet);
		Selector selector;
		if ((selector = SelectorLookup.lookup(settings.get(FROM_FIELD_SELECTOR_KEY))) instanceof FieldSelector) {
			this.fromFieldSelector = (FieldSelector) selector;
		}
		if ((selector = SelectorLookup.lookup(settings.get(TO_TYPE_SELECTOR_KEY))) instanceof ElementSelector) {
			this.toTypeSelector = (ElementSelector) selector;
		}
		display.setLineColor(new Color(settings.get(COLOR_KEY)));
		this.hidden = Messages.get("").equals(settings.get(HIDDEN_KEY));
		
	}
	
}
