package com.renretro.config.common.bindings;

import com.renretro.config.common.criteria.ElementCriterion;
import com.renretro.config.common.display.Decoration;
import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchSettings;
import com.renretro.config.common.util.MatchTrace;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.elements.TypeElement;
import com.renretro.model.api.io.StoreElement;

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

	public TypeBinding(StoreElement sEl, Map<String, ConfigElement> all) {
		super(sEl, all);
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
	boolean matches(Element mEl, SwitchSettings switches, MatchTrace debug) {
		debug.enter(this);
		try {
			if (!(mEl instanceof TypeElement)) {
				return false;
			}
			if (!super.matches(mEl, switches, debug)) {
				return false;
			}
			boolean match;
			if ((match = selector.matches((TypeElement) mEl, switches, debug))) {
				if (displayStyle != null) {
					debug.accept(a.a("") + mEl.getName() + a.a("") + displayStyle.getName() + "");
				} else {
					debug.accept(a.a("") + mEl.getName() + a.a(""));
				}
			}
			return match;
		} finally {
			debug.leave(this);
		}
	}

	/** {@inheritDoc} */
	public String getDescription() {
		return a.a("") + selector.getName() + a.a("");
	}

	/** {@inheritDoc} */
	public String getTypeName() {
		return KEY;
	}

	/** {@inheritDoc} */
	public String getLabel() {
		return a.a("");
	}
	
	public String getSelectorLabel() {
		return selector.getSelectorLabel();
	}

	void collectSwitches(Set<Switch> collected) {
		collected.addAll(selector.getSwitches());
		super.collectSwitches(collected);
	}

}
