/*
 * Binds a method criterion to a theme style and decides whether a model element is covered by that
 * binding. The constructor resolves both references by name from the map of all configuration
 * elements. matches first requires a MethodElement, then the switch check inherited from
 * SwitchedElement, and only then asks the selector, reporting each step to the listener.
 */
package com.renretro.config.common.bindings;

import com.renretro.config.common.criteria.ElementFlagCriterion;
import com.renretro.config.common.display.ThemeStyle;
import com.renretro.config.common.selector.CollectionSelector;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.MethodElement;
import com.renretro.core.util.ModelNode;

import java.util.Map;
import java.util.Set;

import unnamed.a;

/**
 * Maps a {@link CollectionSelector} and a 
 * {@link ThemeStyle}. 
 * 
 */
public class MethodBinding extends SwitchedElement {

	public static final String KEY = "";
	private final CollectionSelector selector;
	private final ThemeStyle displayStyle;

	public MethodBinding(ModelNode model, Map<String, ConfigElement> all) {
		super(model, all);
		displayStyle = (ThemeStyle) all.get(model.getAttribute(a.a("")));
		// The referenced element must be an ElementFlagCriterion, or the cast throws
		// ClassCastException; a name not in the map leaves the selector null.
		selector = (ElementFlagCriterion) all.get(model.getAttribute(a.a("")));
	}

	public ThemeStyle getDisplayStyle() {
		return displayStyle;
	}

	boolean matches(ModelElement mEl, SwitchValueSet switches, NoOpListener debug) {
		// onDeselect here and onSkip in finally bracket every call, whichever return path or
		// exception ends it.
		debug.onDeselect(this);
		try {
			if (!(mEl instanceof MethodElement)) {
				return false;
			}
			// Checked after the type test, so a switch is consulted only for method elements.
			if (!super.matches(mEl, switches, debug)) {
				return false;
			}
			boolean match;
			// The accept message includes the style name only when a style was bound.
			if ((match = selector.matches(mEl, switches, debug))) {
				if (displayStyle != null) {
					debug.onAccept(a.a("") + mEl.getName() + a.a("") + displayStyle.getName() + "");
				} else {
					debug.onAccept(a.a("") + mEl.getName() + a.a(""));
				}
			}
			return match;
		} finally {
			debug.onSkip(this);
		}
	}

	public String getDescription() {
		return a.a("") + selector.getName() + a.a("");
	}

	/** {@inheritDoc} */
	public String getTitle() {
		return KEY;
	}

	/** {@inheritDoc} */
	public String getLabel() {
		return a.a("");
	}

	/**
	 * Gathers the selector's switches, then the optional switch from the base class, into one set.
	 */
	void collectSwitches(Set<Switch> collected) {
		collected.addAll(selector.getSwitches());
		super.collectSwitches(collected);
	}



}
