/*
 * Base for bindings that a switch can turn on or off. It reads an optional switch reference and a
 * target name from the model node. matches returns true when no switch is set, or when the switch
 * accepts the target name for the switch's current value. Otherwise it logs an info line and
 * returns false.
 */
package com.renretro.config.common.bindings;

import com.renretro.config.common.bindings.switches.AbstractSwitch;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.core.util.ModelNode;

import java.util.Map;
import java.util.Set;

import unnamed.a;

abstract class SwitchedElement extends ConfigElement {
	final AbstractSwitch switchRef; // optional reference to a switch
	final String targetName;

	public SwitchedElement(ModelNode sEl, Map<String, ConfigElement> all) {
		super(sEl);
		switchRef = (AbstractSwitch) all.get(sEl.getAttribute(a.a("")));
		targetName = sEl.getAttribute(a.a(""));
	}

	boolean matches(ModelElement mEl, SwitchValueSet switches, NoOpListener debug) {
		if (switchRef != null) {
			// The current value is looked up by the switch's name in the supplied value set.
			String test = switches.get(switchRef.getName());
			if (!switchRef.matches(targetName, test)) {
				debug.onInfo(a.a("") + test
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
