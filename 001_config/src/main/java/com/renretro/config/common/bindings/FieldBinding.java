/*
 * Binds a field criterion to a theme style and decides whether a model element falls under that
 * binding. The constructor looks up both referenced elements by name in the map of all
 * configuration elements. matches applies three checks in turn, each able to end with false: the
 * element must be a FieldElement, the inherited switch must accept it, and the field criterion
 * must match.
 */
package com.renretro.config.common.bindings;

import com.renretro.config.common.criteria.FieldFlagCriterion;
import com.renretro.config.common.display.ThemeStyle;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.FieldElement;
import com.renretro.core.util.ModelNode;

import java.util.Map;
import java.util.Set;

import unnamed.a;

/**
 * 
 * Maps a {@link FieldFlagCriterion} and a {@link ThemeStyle}.
 * 
 */
public class FieldBinding extends SwitchedElement {

	public static final String KEY = "";
	private final ThemeStyle displayStyle;
	private FieldFlagCriterion fieldSelector;

	/**
	 * Adds the criterion's switches first, then lets the base class add its own optional switch;
	 * the set drops duplicates.
	 */
	void collectSwitches(Set<Switch> collected) {
		collected.addAll(this.fieldSelector.getSwitches());
		super.collectSwitches(collected);
	}

	public ThemeStyle getDisplayStyle() {
		return displayStyle;
	}

	public String getTitle() {
		return KEY;
	}

	boolean matches(ModelElement mEl, SwitchValueSet switches, NoOpListener debug) {
		// Paired with onSkip in the finally block, so the listener sees an enter and a leave on
		// every exit, including early false returns and exceptions.
		debug.onDeselect(this);
		try {
			if (!(mEl instanceof FieldElement)) {
				return false;
			}
			if (!super.matches(mEl, switches, debug)) {
				return false;
			}
			boolean match;
			// The accept message names the bound style only when one was configured.
			if ((match = this.fieldSelector.matches(mEl, switches, debug))) {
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

	public FieldBinding(ModelNode mm, Map<String, ConfigElement> all) {
		super(mm, all);
		// A name absent from the map leaves the field null, and an element of another type makes
		// the cast throw ClassCastException.
		displayStyle = (ThemeStyle) all.get(mm.getAttribute(a.a("")));
		fieldSelector = (FieldFlagCriterion) all.get(mm
				.getAttribute(a.a("")));
	}

	public String getLabel() {
		return a.a("");
	}


	
	public String getDescription() {
		return  a.a("") + fieldSelector.getName() + a.a("");
	}

}
