/*
 * Matches method elements against optional conditions read from one configuration node: getter,
 * setter and constructor flags, a criterion on the return type, and whether the method returns its
 * own declaring type. It also checks a name or name pattern and criteria on source and target
 * types. matches applies these conditions in that order and returns false at the first one that
 * fails; unset conditions are skipped, and passing all of them leads to the base selector check.
 * Referenced criteria and the pattern switch come from the shared index at construction.
 * collectSwitches follows the same references, and getKey and getName each build a label from the
 * first setting present, in their own order.
 */
package com.renretro.config.common.criteria;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.bindings.switches.PatternSwitch;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.MethodElement;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.Element;
import com.renretro.core.util.ModelNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import unnamed.StringDecoder;

class MethodCriterion extends AbstractSelectorNode {
	/**
	 * Each of these three Booleans has three states: null skips the check, true requires the flag,
	 * and false rejects methods that have it.
	 */
	private Boolean requireGetter;
	private Boolean requireSetter;
	private Boolean requireConstructor;
	/**
	 * Applied to the method's return type.
	 */
	private ElementCriterion elementCriterion;
	private Boolean returnsOwnType;
	/**
	 * A literal name compared against the method's names, together with the pattern switch when
	 * one is set.
	 */
	private String elementName;
	private PatternSwitch patternSwitch;
	/**
	 * Must match at least one of the method's source types; targetCriterion does the same for
	 * target types.
	 */
	private ElementCriterion sourceCriterion;
	private ElementCriterion targetCriterion;
	public static final String EMPTY_LABEL = "";
	
	@Override
	public String getKey() {
		// The first one set forms the key, in this order: return-type criterion, then name, then
		// pattern switch, then source criterion, then target criterion. For example, a criterion
		// with both a name and a source criterion keys on the name.
		if (this.elementCriterion != null)
			return StringDecoder.decode("")+elementCriterion.getLabel();
		if (this.elementName != null)
			return StringDecoder.decode("")+this.elementName;
		if (this.patternSwitch != null)
			return StringDecoder.decode("")+this.patternSwitch.getLabel();
		if (this.sourceCriterion != null)
			return StringDecoder.decode("")+this.sourceCriterion.getLabel();
		if (this.targetCriterion != null)
			return StringDecoder.decode("")+this.targetCriterion.getLabel();
		return super.getKey();
	}
	


	@Override
	void collectSwitches(Set<Switch> result, ArrayList<Object> track)
	{
		// Visited nodes end the walk, so references through the index cannot loop.
		if (track.contains(this))
			return;
		
		if (this.elementCriterion != null)
			elementCriterion.collectSwitches(result, track);
		
		// The pattern switch is added directly because matches consults it for the name check.
		if (this.patternSwitch != null)
			result.add(this.patternSwitch);
		
		if (this.sourceCriterion != null)
			sourceCriterion.collectSwitches(result, track);
		
		if (this.targetCriterion != null)
			targetCriterion.collectSwitches(result, track);
		
		super.collectSwitches(result, track);
	}

	public MethodCriterion(ModelNode criterion, HashMap<String, ConfigElement> index) {
		super(criterion, index);
		
		this.requireGetter = criterion.getBooleanAttribute(StringDecoder.decode(""));
		this.requireSetter = criterion.getBooleanAttribute(StringDecoder.decode(""));
		this.requireConstructor = criterion.getBooleanAttribute(StringDecoder.decode(""));
		// Every reference is resolved by id in the index; an absent id gives null and disables
		// that check, while an entry of another class makes the cast throw ClassCastException.
		this.elementCriterion = (ElementCriterion) index.get(criterion.getAttribute(StringDecoder.decode("")));
		this.returnsOwnType = criterion.getBooleanAttribute(StringDecoder.decode(""));
		this.elementName = criterion.getAttribute(StringDecoder.decode(""));
		this.patternSwitch = (PatternSwitch) index.get(criterion.getAttribute(StringDecoder.decode("")));
		this.sourceCriterion = (ElementCriterion) index.get(criterion.getAttribute(StringDecoder.decode("")));
		this.targetCriterion = (ElementCriterion) index.get(criterion.getAttribute(StringDecoder.decode("")));
		
		
	}
	
	@Override
	boolean matches(ModelElement elem, SwitchValueSet switchValues, NoOpListener listener) {
		listener.onDeselect(this);
		try {
			if (!(elem instanceof MethodElement))
			{
				listener.onInfo(StringDecoder.decode(""));
				return false;
			}
			
			MethodElement meth = (MethodElement) elem;
			
			// Example: requireGetter true on a method whose isGetter is false returns false here,
			// before the setter, constructor or any later check runs.
			if (this.requireGetter != null)
			{
				final boolean flag = meth.isGetter();
				if (this.requireGetter == true)
				{
					if (!flag) {
						listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
						return false;
					}
					listener.onAccept(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
				}
				else {
						if (flag)
						{
							listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
							return false;
						}
						listener.onAccept(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
					}
			}
			
			if (this.requireSetter != null)
			{
				final boolean flag = meth.isSetter();
				if (this.requireSetter == true)
				{
					if (!flag) {
						listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
						return false;
					}
					listener.onAccept(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
				}
				else {
						if (flag)
						{
							listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
							return false;
						}
						listener.onAccept(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
					}
			}
			
			if (this.requireConstructor != null)
			{
				final boolean flag = meth.isConstructor();
				if (this.requireConstructor == true)
				{
					if (!flag) {
						listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
						return false;
					}
					listener.onAccept(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
				}
				else {
						if (flag)
						{
							listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
							return false;
						}
						listener.onAccept(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
					}
			}
			if (this.elementCriterion != null)
			{
				// The return type goes through the referenced ElementCriterion, so that
				// criterion's own interface flag and child criteria all apply to it.
				if (!this.elementCriterion.matches(meth.getReturnType(), switchValues, listener))
				{
					listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode("")+this.elementCriterion.getLabel()+"")
;
					return false;
				}
			}
			
			if (this.returnsOwnType != null)
			{
				// Compares the declaring type and the return type with equals; for example, a
				// method returning the class that declares it gives true.
				boolean equals = meth.getDeclaringType().equals(meth.getReturnType());
				if (this.returnsOwnType == true)
				{
					if (!equals) {
						listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
						return false;
					}
					
					listener.onAccept(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
				}
				else {
						// In this branch returnsOwnType is false, so a method whose return type
						// equals its declaring type fails.
						if (equals && (!this.returnsOwnType))
						{
							listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
							return false;
						}
						
						listener.onAccept(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
					}
			}
			
			if (this.elementName != null || this.patternSwitch != null)
			{
				// Every name is tried without breaking, so the listener sees each comparison, and
				// one successful name is enough; matchNameValue receives both the literal name and
				// the pattern switch along with the current switch values.
				boolean check = false;
				for (final String name : meth.getNames())
				{
					if (this.matchNameValue(name, this.elementName, this.patternSwitch, switchValues, listener))
						check = true;
				}
				if (!check) {
					listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
					return false;
				}
			}
			
			if (this.sourceCriterion != null)
			{
				boolean hasSource = false;
				// As with names, all source types are evaluated even after a match, and one match
				// suffices; a method with no source types fails.
				for (final Element param : meth.getSourceTypes())
				{
					if (this.sourceCriterion.matches(param, switchValues, listener)) {
						hasSource = true;
					}
				}
				
				if (!hasSource) {
					listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode("")+this.sourceCriterion.getLabel()+"")
;
					return false;
				}
			}
			
			if (this.targetCriterion != null)
			{
				boolean hasTarget = false;
				// Target types follow the same rule: at least one must satisfy targetCriterion,
				// and an empty list fails.
				for (final Element param : meth.getTargetTypes())
				{
					if (this.targetCriterion.matches(param, switchValues, listener)) {
						hasTarget = true;
					}
				}
				
				if (!hasTarget) {
					listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode("")+this.targetCriterion.getLabel()+"")
;
					return false;
				}
			}
			
			// Reached only after every configured condition has passed.
			return super.matches(elem, switchValues, listener);
		} finally {
			listener.onSkip(this);
		}
	}

	@Override
	public String getDescription() {
		return StringDecoder.decode("");
	}

	@Override
	public String getTitle() {
		return EMPTY_LABEL;
	}

	@Override
	public String getName() {

		// Labels follow a different precedence from getKey: flags set to true come first, then the
		// return-type criterion, name, pattern switch, and the source and target criteria. A flag
		// set to false never selects a label.
		if (requireGetter != null && requireGetter == true)
			return StringDecoder.decode("");
		if (requireSetter != null && requireSetter == true)
			return StringDecoder.decode("");
		if (requireConstructor != null && requireConstructor == true)
			return StringDecoder.decode("");
		if (this.elementCriterion != null)
			return StringDecoder.decode("") + this.elementCriterion.getLabel();
		if (returnsOwnType != null)
		{

		}
		if (this.elementName != null)
			return StringDecoder.decode("")+this.elementName+StringDecoder.decode("");
		if (this.patternSwitch != null)
			return StringDecoder.decode("")+this.patternSwitch.getLabel()+StringDecoder.decode("");
		if (this.sourceCriterion != null)
			return StringDecoder.decode("")+this.sourceCriterion.getLabel()+StringDecoder.decode("");
		if (this.targetCriterion != null)
			return StringDecoder.decode("")+this.targetCriterion.getLabel()+StringDecoder.decode("");
		return super.getName();
	}

}
