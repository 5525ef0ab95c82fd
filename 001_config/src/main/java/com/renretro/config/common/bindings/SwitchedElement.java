package com.renretro.config.common.bindings;

import com.renretro.config.common.bindings.switches.AbstractSwitch;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchSettings;
import com.renretro.config.common.util.MatchTrace;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.io.StoreElement;

import java.util.Map;
import java.util.Set;

import unnamed.a;

abstract class SwitchedElement extends ConfigElement {
	final AbstractSwitch switchRef; // optional reference to a switch
	final String targetName;

	public SwitchedElement(StoreElement sEl, Map<String, ConfigElement> all) {
		super(sEl);
		switchRef = (AbstractSwitch) all.get(sEl.getAttribute(a.a("")));
		targetName = sEl.getAttribute(a.a(""));
	}

	boolean matches(Element mEl, SwitchSettings switches, MatchTrace debug) {
		if (switchRef != null) {
			String test = switches.getValue(switchRef.getName());
			if (!switchRef.matches(targetName, test)) {
				debug.reject(a.a("") + test
						+ a.a("") + targetName + "");
				return false;
			}
		}
		return true;
	}

	public String getGroupName() {
		return "";
	}

	void collectSwitches(Set<Switch> collected) {
		if (switchRef != null) {
			collected.add(switchRef);
		}
	}

}
