package com.renretro.config.common.criteria;

import com.renretro.config.common.selector.CollectionSelector;
import com.renretro.config.common.switches.SwitchValues;
import com.renretro.config.common.util.MatchListener;
import com.renretro.model.api.elements.MethodElement;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.io.DataNode;

import unnamed.StringDecoder;

public class ElementFlagCriterion extends CompositeCriterion implements CollectionSelector {
	public static final String EMPTY_LABEL = "";
	private final Boolean expected;

	public ElementFlagCriterion(DataNode selector) {
		super(selector);
		this.expected = selector.getBoolean(StringDecoder.decode(""));
	}


	@Override
	public String getTitle() {
		return EMPTY_LABEL;
	}

	@Override
	public boolean matches(ModelElement elem, SwitchValues switchValues, MatchListener listener) {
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
				if (expected == true)
				{
					if (!flag) {
						listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
						return false;
					}
					listener.onError(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
				}
				else {
						if (flag)
						{
							listener.onInfo(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
							return false;
						}
						listener.onError(StringDecoder.decode("")+elem.getName()+StringDecoder.decode(""));
					}
			}
			
			return super.matches(elem, switchValues, listener);
		} finally {
			listener.onSkip(this);
		}
	}
}
