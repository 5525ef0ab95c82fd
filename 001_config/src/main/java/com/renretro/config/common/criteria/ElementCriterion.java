/*
 * Matches type elements: anything that is not an Element is rejected, an optional flag requires
 * the element's isInterface value to equal it, and the composite child criteria then decide the
 * rest. Field and method criteria hold instances of it as reference targets and apply it to field
 * types, return types, and source and target types.
 */
package com.renretro.config.common.criteria;

import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.Element;
import com.renretro.core.util.ModelNode;

import unnamed.StringDecoder;

/**
 * Selector criterion for type elements. An optional flag requires the type's boolean attribute
 * to be set or cleared before the nested criteria are checked.
 *
 */
public class ElementCriterion extends CompositeCriterion implements ElementSelector {
	public static final String EMPTY_LABEL = "";
	private final String selectorLabel;
	/**
	 * Null skips the interface check; true requires an interface, and false rejects one.
	 */
	private final Boolean expected;

	public ElementCriterion(ModelNode selector) {
		super(selector);
		this.selectorLabel = selector.getAttribute(StringDecoder.decode(""));
		this.expected = selector.getBooleanAttribute(StringDecoder.decode(""));
	}


	@Override
	public boolean matches(ModelElement elem,
			SwitchValueSet switchValues,
			NoOpListener listener) {
		listener.onDeselect(this);
		try {
			if (!(elem instanceof Element))
			{
				listener.onInfo(StringDecoder.decode(""));
				return false;
			}
			if (this.expected != null)
			{
				if (this.expected == true && !((Element)elem).isInterface())
				{
					listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
					return false;
				}
				if (((Element)elem).isInterface() && this.expected == false)
				{

					listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
					return false;
				}
			}

			// Reached only when the flag check passed or was skipped, so the child criteria decide
			// the result under the composite match policy.
			return super.matches(elem, switchValues, listener);
		} finally {
			listener.onSkip(this);
		}
	}

	@Override
	public String getTitle() {
		return EMPTY_LABEL;
	}

	@Override
	public boolean matches(Element cls, SwitchValueSet context,
			NoOpListener listener) {
		// The cast selects the ModelElement overload; without it, overload resolution would pick
		// this same method and recurse without end.
		return matches((ModelElement)cls, context, listener);
	}

	@Override
	public String getSelectorLabel() {
		return selectorLabel;
	}

}
