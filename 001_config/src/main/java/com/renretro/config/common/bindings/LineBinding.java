/*
 * Decides whether a configured line binding applies to a member and a type. The constructor reads
 * the style, the relation kind and the referenced criteria and switch, looking each reference up
 * by name in the map of configuration elements. matches then tests the relation kind, the field
 * criterion on the member, the type criterion on the type and the switch, stopping at the first
 * test that fails. Each step is reported to the listener, bracketed by onDeselect and onSkip.
 * collectSwitches gathers every switch that the binding depends on.
 */
package com.renretro.config.common.bindings;

import com.renretro.config.common.criteria.CompositeCriterion;
import com.renretro.config.common.criteria.ElementCriterion;
import com.renretro.config.common.bindings.switches.AbstractSwitch;
import com.renretro.config.common.theme.BorderConfig;
import com.renretro.config.common.selector.RelationKind;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.core.util.ModelNode;

import java.util.HashMap;
import java.util.Set;

import unnamed.a;

abstract class LineBinding extends ConfigElement {

	/**
	 * Null when the configuration node has no style child; matches then writes its acceptance
	 * message without the CSS text.
	 */
	final BorderConfig elementStyle;

	/**
	 * Compared by identity with the kind passed to matches, so a binding only ever answers for one
	 * relation kind.
	 */
	private final transient RelationKind kind;

	/* availability criteria */
	final String bindingName;
	final String targetName;
	private ElementCriterion typeSelector;
	private CompositeCriterion fieldSelector;
	AbstractSwitch switchRef;

	/**
	 * Adds into the caller's set, so a switch reached through several criteria is kept once; each
	 * reference that is null is skipped.
	 */
	void collectSwitches(Set<Switch> collected) {
		if (switchRef != null) {
			collected.add(switchRef);
		}
		if (fieldSelector!=null) {
			collected.addAll(fieldSelector.getSwitches());
		}
		if (typeSelector!=null) {
			collected.addAll(typeSelector.getSwitches());
		}
	}

	/** {@inheritDoc} */
	public String getDescription() {
		return "" + getTitle() + a.a("") + fieldSelector.getName() + a.a("") + typeSelector.getName() + a.a("");
	}

	/** {@inheritDoc} */
	public String getLabel() {
		return a.a("")+ bindingName + a.a("");
	}

	/**
	 * References are looked up by the attribute's value in all, so a referenced element must
	 * already be in the map; a name that is not there gives null, and an entry of another class
	 * fails the cast with ClassCastException.
	 */
	LineBinding(ModelNode sEl, HashMap<String,ConfigElement> all, String bindingName, RelationKind selectorType) {
		super(sEl);
		if ( sEl.getChild(a.a("")) != null ) {
			elementStyle = new BorderConfig(sEl.getChild(a.a("")));
		} else {
			elementStyle = null;
		}
		this.kind = selectorType;
		this.targetName = sEl.getAttribute(a.a(""));
		this.bindingName = bindingName; 
		typeSelector = (ElementCriterion) all.get(sEl.getAttribute(a.a("")));
		fieldSelector = (CompositeCriterion) all.get(sEl.getAttribute(a.a("")));
		switchRef = (AbstractSwitch) all.get(sEl.getAttribute(a.a("")));
	}

	/** {@inheritDoc} */
	public String getGroupName() {
		return a.a("");
	}

	/**
	 * The checks run cheapest first, and the method returns false at the first one that fails.
	 */
	boolean matches(ModelElement member, Element type, RelationKind given, SwitchValueSet switches, NoOpListener debug) {
		debug.onDeselect(this);
		try {
		
		if (kind != given)  {
			debug.onInfo(
					a.a("")+given.name()+a.a("")+kind+"");
			return false;
		}

		if ( !fieldSelector.matches(member, switches,debug) ) {
				debug.onInfo(a.a("")+member.getName()+
				a.a("")+fieldSelector.getName()+"");
			return false;
		}
		
		if ( !typeSelector.matches(type, switches,debug) ) {
			debug.onInfo(a.a("")+type.getName()+
				a.a("")+typeSelector.getName()+"");
			return false;
		}	

		// Only applies when a switch is set; the switch's value in the set, looked up by its name,
		// is tested against targetName.
		if(switchRef != null && !switchRef.matches(targetName,switches.get(switchRef.getName()))) {
			return false;
		}

		if ( elementStyle != null ) {
			debug.onAccept( given.name()+a.a("")+member.getName()+a.a("")+type.getName()+a.a("")+elementStyle.toCssString()+"");
		} else {
			debug.onAccept( given.name()+a.a("")+member.getName()+a.a("")+type.getName()+a.a("") );
		}
		
		return true;
		} finally {
		// Runs on every return path, so each onDeselect is paired with one onSkip.
		debug.onSkip(this);
		}
	}

}
