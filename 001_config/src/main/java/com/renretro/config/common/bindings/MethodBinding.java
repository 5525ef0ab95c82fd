package com.renretro.config.common.bindings;

import com.renretro.config.common.criteria.ElementFlagCriterion;
import com.renretro.config.common.display.MemberDecoration;
import com.renretro.config.common.selector.CollectionSelector;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchSettings;
import com.renretro.config.common.util.MatchTrace;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.elements.MethodElement;
import com.renretro.model.api.io.StoreElement;

import java.util.Map;
import java.util.Set;

import unnamed.a;

/**
 * Maps a {@link CollectionSelector} and a 
 * {@link MemberDecoration}. 
 * 
 */
public class MethodBinding extends SwitchedElement {

	public static final String KEY = "";
	private final CollectionSelector selector;
	private final MemberDecoration displayStyle;

	public MethodBinding(StoreElement model, Map<String, ConfigElement> all) {
		super(model, all);
		displayStyle = (MemberDecoration) all.get(model.getAttribute(a.a("")));
		selector = (ElementFlagCriterion) all.get(model.getAttribute(a.a("")));
	}

	public MemberDecoration getDisplayStyle() {
		return displayStyle;
	}

	boolean matches(Element mEl, SwitchSettings switches, MatchTrace debug) {
		debug.enter(this);
		try {
			if (!(mEl instanceof MethodElement)) {
				return false;
			}
			if (!super.matches(mEl, switches, debug)) {
				return false;
			}
			boolean match;
			if ((match = selector.matches(mEl, switches, debug))) {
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

	void collectSwitches(Set<Switch> collected) {
		collected.addAll(selector.getSwitches());
		super.collectSwitches(collected);
	}



}
