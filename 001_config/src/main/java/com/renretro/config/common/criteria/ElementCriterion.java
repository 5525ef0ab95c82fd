package com.renretro.config.common.criteria;

import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.switches.SwitchValues;
import com.renretro.config.common.util.MatchListener;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.TypeElement;
import com.renretro.model.api.io.DataNode;

import unnamed.StringDecoder;

/**
 * Selector criterion for type elements. An optional flag requires the type's boolean attribute
 * to be set or cleared before the nested criteria are checked.
 *
 */
public class ElementCriterion extends CompositeCriterion implements ElementSelector {
	public static final String EMPTY_LABEL = "";
	private final String name2;
	private final Boolean expected;

	public ElementCriterion(DataNode selector) {
		super(selector);
		this.name2 = selector.getString(StringDecoder.decode(""));
		this.expected = selector.getBoolean(StringDecoder.decode(""));
	}


	@Override
	public boolean matches(ModelElement elem,
			SwitchValues switchValues,
			MatchListener listener) {
		listener.onDeselect(this);
		try {
			if (!(elem instanceof TypeElement))
			{
				listener.onInfo(StringDecoder.decode(""));
				return false;
			}
			if (this.expected != null)
			{
				if (this.expected == true && !((TypeElement)elem).isInterface())
				{
					listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
					return false;
				}
				if (((TypeElement)elem).isInterface() && this.expected == false)
				{

					listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
					return false;
				}
			}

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
	public boolean matches(TypeElement cls, SwitchValues context,
			MatchListener listener) {
		return matches((ModelElement)cls, context, listener);
	}

	@Override
	public String getExtra() {
		return name2;
	}

}
