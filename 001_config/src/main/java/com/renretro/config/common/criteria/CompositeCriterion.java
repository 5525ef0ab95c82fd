/*
 * Combines a list of child selector nodes into one match decision for a model element, and gathers
 * the switches those nodes depend on. resolveTargets must run first: it builds the child list from
 * the configuration node's field, method and type criterion children, resolving references through
 * the shared index, and it records any switches declared directly on this node. matches then
 * evaluates the children with all-must-match or any-may-match semantics. getSwitches either
 * returns the directly declared switches or walks the children to collect theirs.
 */
package com.renretro.config.common.criteria;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.bindings.switches.OptionsSwitch;
import com.renretro.config.common.bindings.switches.PatternSwitch;
import com.renretro.config.common.selector.SwitchSelector;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.core.util.ModelNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.StringDecoder;

/**
 * Holding all selector elements
 * Any-element-matches is the default policy: every selector element will try to match until somebody
 * matches successfully or none of them match. If the match-all flag is set then every selector element must match.
 *
 */
public abstract class CompositeCriterion extends ConfigElement implements SwitchSelector {
	/**
	 * Null until resolveTargets runs; matches and collectSwitches dereference it, so calling
	 * either of them earlier throws a NullPointerException.
	 */
	private List<AbstractSelectorNode> criteria;
	private Set<Switch> switches;
	/**
	 * Null when the node lacks the attribute, and matches then behaves as if it were false (any
	 * child may match).
	 */
	protected final Boolean matchAll;
	private final String description;

	/**
	 * Only the match-all flag and the description are read here; the children are built later in
	 * resolveTargets because they reference other elements through the index passed there.
	 */
	CompositeCriterion(ModelNode node) {
		super(node);
		
		this.matchAll = node.getBooleanAttribute(StringDecoder.decode(""));
		this.description = node.getAttribute(StringDecoder.decode(""));
	}

	public boolean matches(ModelElement element, SwitchValueSet switchValues,
			NoOpListener listener) {
		// onDeselect at entry and onSkip in the finally block bracket every call, including the
		// early returns and a thrown exception.
		listener.onDeselect(this);
		try {
			if (element == null)
				return false;
			
			// A single child decides alone, so matchAll has no effect; for example, one criterion
			// returning false gives false whether matchAll is true or false.
			if (criteria.size() == 1)
				return criteria.get(0).matches(element, switchValues, listener);
			
			if (matchAll != null)
			{
				// With no children this branch returns true, while the any-match branches return
				// false for the same empty list.
				if (matchAll == true) 
				{
					// Stops at the first failing child, so later children are neither evaluated
					// nor reported to the listener.
					for (final AbstractSelectorNode check : criteria) 
					{
						if (!check.matches(element, switchValues, listener))
							return false;
					}
					return true;
				}
				else 
				{
					for (final AbstractSelectorNode check : criteria) 
					{
						if (check.matches(element, switchValues, listener))
							return true;
					}
					return false;
				}
			}
			else 
			{
				for (final AbstractSelectorNode check : criteria) 
				{
					if (check.matches(element, switchValues, listener))
						return true;
				}
				return false;
			}
		} finally {
			listener.onSkip(this);
		}
	}
	
	
	@Override
	public void resolveTargets(final HashMap<String, ConfigElement> index) {
		super.resolveTargets(index);

		// A fresh list is built on each call, with field criteria appended first, then method
		// criteria, then type criteria; matches tries them in that order.
		criteria = new ArrayList<AbstractSelectorNode>();
		
		for (final Object crit : this.model
				.getChildrenNamed("FieldsCriterion")) {
			criteria.add(new FieldCriterion((ModelNode) crit, index));
		}
		
		for (final Object crit : this.model
				.getChildrenNamed("MethodsCriterion")) {
			criteria.add(new MethodCriterion((ModelNode) crit, index));
		}
		
		for (final Object crit : this.model
				.getChildrenNamed("TypesCriterion")) {
			criteria.add(new TypeCriterion((ModelNode) crit, index));
		}
		
		// The switch set is created only when switch children exist; leaving it null makes
		// getSwitches collect from the child criteria instead.
		if (this.model
				.getChildrenNamed("OptionsSwitch").size() > 0 || this.model
				.getChildrenNamed("PatternSwitch").size() > 0)
		{
			switches = new HashSet<Switch>();
			for (final Object oSw : this.model
					.getChildrenNamed("OptionsSwitch")) {
				this.switches.add(new OptionsSwitch((ModelNode) oSw));
			}
			
			for (final Object pSw : this.model
					.getChildrenNamed("PatternSwitch")) {
				this.switches.add(new PatternSwitch((ModelNode) pSw));
			}
			
		}
	}

	@Override
	public String getDescription() {
		return StringDecoder.decode("");
	}

	@Override
	public String getId() {
		if (description == null)
			return StringDecoder.decode("");
		return description;
	}

	@Override
	public Set<Switch> getSwitches() {
		// Directly declared switches take precedence and are returned as the stored set itself, so
		// switches of nested criteria are not included in that case.
		if (switches != null)
			return switches;
			
		ArrayList<Object> track = new ArrayList<Object>();
		Set<Switch> result = new HashSet<Switch>();
		
		this.collectSwitches(result, track);
		
		return result;
	}
	
	void collectSwitches(Set<Switch> result, ArrayList<Object> track)
	{
		// The track list marks visited nodes, so references that lead back to this criterion
		// through index lookups end here instead of recursing forever.
		if (track.contains(this))
			return;
		track.add(this);
		
		for (final AbstractSelectorNode check : criteria) {
			check.collectSwitches(result, track);
		}
		
	}
	

}
