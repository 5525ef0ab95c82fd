/*
 * Binds an element criterion to a decoration and decides whether a model element is covered by it.
 * Both references are resolved by name from the map of all configuration elements at construction.
 * matches tests in order: the element must be an Element, the inherited switch must accept it, and
 * the selector must match. Each step reports to the listener, and any step can end the test with
 * false.
 */
package com.renretro.config.common.bindings;

import com.renretro.config.common.criteria.ElementCriterion;
import com.renretro.config.common.display.Decoration;
import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.core.util.ModelNode;

import java.util.Map;
import java.util.Set;

import unnamed.a;

/**
 * Maps a {@link ElementSelector} and a
 * {@link Decoration}.
 * 
 */
public class TypeBinding extends SwitchedElement {

	public static final String KEY = "";
	private final Decoration displayStyle;
	private final ElementSelector selector;

	public TypeBinding(ModelNode sEl, Map<String, ConfigElement> all) {
		super(sEl, all);
		// The referenced element must be an ElementCriterion or the cast throws
		// ClassCastException; an unknown name yields null.
		selector = (ElementCriterion) all.get(sEl.getAttribute(a.a("")));
		displayStyle = (Decoration) all.get(sEl.getAttribute(a.a("")));
	}

	public Decoration getDisplayStyle() {
		return displayStyle;
	}
	
	/**
	 * Checks whether this configuration element has a
	 * selection on the provided model element and with respect
	 * to the provided switches setting.
	 */
	boolean matches(ModelElement mEl, SwitchValueSet switches, NoOpListener debug) {
		// Every exit, including early returns and exceptions, is closed by the onSkip call in
		// finally, so listener calls stay paired.
		debug.onDeselect(this);
		try {
			if (!(mEl instanceof Element)) {
				return false;
			}
			if (!super.matches(mEl, switches, debug)) {
				return false;
			}
			boolean match;
			// The cast to Element holds because of the instanceof check above.
			if ((match = selector.matches((Element) mEl, switches, debug))) {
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

	/** {@inheritDoc} */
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
	 * Delegates to the selector, so its label follows whichever criterion was bound.
	 */
	public String getSelectorLabel() {
		return selector.getSelectorLabel();
	}

	/**
	 * Adds the selector's switches, then the base class's optional switch; a shared switch is kept
	 * only once in the set.
	 */
	void collectSwitches(Set<Switch> collected) {
		collected.addAll(selector.getSwitches());
		super.collectSwitches(collected);
	}

}
