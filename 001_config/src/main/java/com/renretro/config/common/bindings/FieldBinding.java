package com.renretro.config.common.bindings;

import com.renretro.config.common.criteria.FieldFlagCriterion;
import com.renretro.config.common.display.MemberDecoration;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchSettings;
import com.renretro.config.common.util.MatchTrace;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.elements.FieldElement;
import com.renretro.model.api.io.StoreElement;

import java.util.Map;
import java.util.Set;

import unnamed.a;

/**
 * 
 * Maps a {@link FieldFlagCriterion} and a {@link MemberDecoration}.
 * 
 */
public class FieldBinding extends SwitchedElement {

	public static final String KEY = "";
	private final MemberDecoration displayStyle;
	private FieldFlagCriterion fieldSelector;

	void collectSwitches(Set<Switch> collected) {
		collected.addAll(this.fieldSelector.getSwitches());
		super.collectSwitches(collected);
	}

	public MemberDecoration getDisplayStyle() {
		return displayStyle;
	}

	public String getTypeName() {
		return KEY;
	}

	boolean matches(Element mEl, SwitchSettings switches, MatchTrace debug) {
		debug.enter(this);
		try {
			if (!(mEl instanceof FieldElement)) {
				return false;
			}
			if (!super.matches(mEl, switches, debug)) {
				return false;
			}
			boolean match;
			if ((match = this.fieldSelector.matches(mEl, switches, debug))) {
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

	public FieldBinding(StoreElement mm, Map<String, ConfigElement> all) {
		super(mm, all);
		displayStyle = (MemberDecoration) all.get(mm.getAttribute(a.a("")));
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
