/*
 * Contract between an editor and the filters view. The view keys its cached pages by getId,
 * disables a page when isReadOnly returns true, and builds each page from the editor.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.selector.DisplaySelector;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.swt.override.OverrideBindingSet;

/**
 * An editor whose content can be filtered through the filters view.
 */
public interface FilterableEditor {

	public SwitchValueSet getSwitchValueSet();

	public String getDiagramStyleName();

	public void switchValuesUpdated();

	boolean isReadOnly();

	public Object getId();

	void setDiagramStyle(DisplaySelector style);

	OverrideBindingSet getOverrideBindingSet();

	void resetFilterInfo();
}
