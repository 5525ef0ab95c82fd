/*
 * Matches method elements by their isOverriding flag, then hands the same element to the composite
 * child criteria. Non-method elements are rejected with an info message, and the listener is told
 * whether the flag check passed or failed before the children run.
 */
package com.renretro.config.common.criteria;

import com.renretro.config.common.selector.CollectionSelector;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.MethodElement;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.core.util.ModelNode;

import unnamed.StringDecoder;

public class ElementFlagCriterion extends CompositeCriterion implements CollectionSelector {
	public static final String EMPTY_LABEL = "";
	/**
	 * Null skips the overriding check; true requires an overriding method, and false rejects one.
	 */
	private final Boolean expected;

	public ElementFlagCriterion(ModelNode selector) {
		super(selector);
		this.expected = selector.getBooleanAttribute(StringDecoder.decode(""));
	}


	@Override
	public String getTitle() {
		return EMPTY_LABEL;
	}

	@Override
	public boolean matches(ModelElement elem, SwitchValueSet switchValues, NoOpListener listener) {
		listener.onDeselect(this);
		try {
			if (!(elem instanceof MethodElement))
			{
				listener.onInfo(StringDecoder.decode(""));
				return false;
			}
			
			if (expected != null) 
			{
				final boolean flag = ((MethodElement)elem).isOverriding();
				// Example: with expected true and isOverriding false, the method returns false at
				// once and no child criteria are evaluated.
				if (expected == true)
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
			
			// Reached only after the flag check passed or was skipped; the result is then that of
			// the child criteria under the composite's match policy.
			return super.matches(elem, switchValues, listener);
		} finally {
			listener.onSkip(this);
		}
	}
}
