package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.selector.DisplayResolver;
import com.renretro.config.common.switches.SwitchOptions;
import com.renretro.config.swt.override.OverrideBindingSet;

/**
 * An editor whose content can be filtered through the filters view.
 */
public interface FilterableEditor {

	public SwitchOptions getSwitchValueSet();

	public String getDiagramStyleName();

	public void switchValuesUpdated();

	boolean isReadOnly();

	public Object getId();

	void setDiagramStyle(DisplayResolver dr);

	OverrideBindingSet getOverrideBindingSet();

	void resetFilterInfo();
}
