/*
 * Matches field elements in two optional steps. First, the field's type must satisfy a referenced
 * element criterion. Second, the field's type must equal or differ from its declaring type. After
 * both, the base selector checks run. The referenced criterion is looked up in the shared index in
 * the constructor, so it must already be in the index at that point. The same reference also
 * drives collectSwitches, getName and getKey.
 */
package com.renretro.config.common.criteria;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.FieldElement;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.core.util.ModelNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import unnamed.StringDecoder;

	/**
	 * Criterion
	 * to apply on field elements
	 * 
	 *
	 */
	class FieldCriterion extends AbstractSelectorNode {
	/**
	 * Null skips the own-type check; true requires the field type to equal the declaring type, and
	 * false requires the two to differ.
	 */
	private Boolean ofOwnType;
	private ElementCriterion target;
	public static final String EMPTY_LABEL = "";
	
	
	
	@Override
	void collectSwitches(Set<Switch> result, ArrayList<Object> track) 
	{
		// Nodes already visited are skipped, so cyclic references between criteria end.
		if (track.contains(this))
			return;
		
		// The target's switches are gathered as well, because matches evaluates the target on the
		// field's type.
		if (this.target != null)
			target.collectSwitches(result, track);
		
		super.collectSwitches(result, track);
	}



	@Override
	public String getName() {
		if (this.target != null)
			return StringDecoder.decode("")+this.target.getLabel()+StringDecoder.decode("");
		if (this.ofOwnType != null)
		{
			return StringDecoder.decode("");
		}
		return super.getName();
	}



	@Override
	boolean matches(ModelElement elem,
			SwitchValueSet switchValues, NoOpListener listener) {
		listener.onDeselect(this);
		try {
			if (!(elem instanceof FieldElement))
			{
				listener.onInfo(EMPTY_LABEL+elem.getName()+StringDecoder.decode(""));
				return false;
			}
			
			// The target is evaluated against getType(true), while the own-type check below uses
			// getType(false); when the target fails, this method adds no info message of its own.
			if (this.target != null)
			{
				if (!target.matches(((FieldElement) elem).getType(true), switchValues, listener)) {
					return false;
				}
			}
			
			if (this.ofOwnType != null)
			{
				// Compares with equals; for example, a field declared in a type and typed as that
				// same type gives true.
				boolean equals = elem.getDeclaringType().equals(((FieldElement) elem).getType(false));
				
				if (this.ofOwnType == true)
				{
					if (!equals) {
						listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
						return false;
					}
					listener.onAccept(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
				}
				else {
						if (equals)
						{
							listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
							return false;
						}
						listener.onAccept(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
					}
			}
			
			return super.matches(elem, switchValues, listener);
		} finally {
			listener.onSkip(this);
		}
	}

	public FieldCriterion(ModelNode selector, HashMap<String, ConfigElement> index) {
		super(selector, index);
		
		// An id that is absent from the index leaves target null and disables the type check; an
		// index entry of another class makes this cast throw ClassCastException.
		this.target = (ElementCriterion) index.get(selector.getAttribute(StringDecoder.decode("")));
		this.ofOwnType = selector.getBooleanAttribute(StringDecoder.decode(""));
		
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
	public String getKey() {
		// A key built from the target's label takes precedence over the base key.
		if (this.target != null)
			return StringDecoder.decode("")+this.target.getLabel();
		return super.getKey();
	}

}
