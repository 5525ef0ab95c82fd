package com.renretro.config.swt.ui;

import com.renretro.config.common.selector.DisplaySelector;
import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.Filter;
import com.renretro.config.swt.Activator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * Opens the configuration selection dialog for clients.
 */
public class ConfigurationSelector {

	/**
	 * Opens a dialog used to select one of the element selectors.
	 * 
	 * @param parentShell - the parent shell of the dialog
	 * @param switches - the current settings for the various implemented
	 *  	 			 switches
	 * @param initialCategoryName - the name of the initially selected entry
	 * @return the selected entry, or null if the dialog was not confirmed
	 */
	public static ElementSelector selectCategory(Shell parentShell,
	        SwitchValueSet switches,
	        String initialCategoryName) {
		return (ElementSelector) selectConfiguration(parentShell,
		        ElementSelector.FILTER,
		        unnamed.a.a(""), //$NON-NLS-1$
		        switches,
		        initialCategoryName);

	}

	/**
	 * Opens a dialog used to select one of the display resolvers.
	 * 
	 * @param parentShell - the parent shell of the dialog
	 * @param switches - the current settings for the various implemented
	 *  	 			 switches
	 * @param initialDisplayResolverName - the name of the initially selected entry
	 * @return the selected entry, or null if the dialog was not confirmed
	 */

	public static DisplaySelector selectNamedEntry(Shell parentShell,
	        SwitchValueSet switches,
	        String initialDisplayResolverName) {
		return (DisplaySelector) selectConfiguration(parentShell,
		        DisplaySelector.FILTER,
		        unnamed.a.a(""), //$NON-NLS-1$
		        switches,
		        initialDisplayResolverName);
	}

	public static Identified selectConfiguration(Shell shell,
	        Filter filter,
	        String titlePrefix,
	        SwitchValueSet switches,
	        String initialName) {
		final List<Identified> configs = Activator.getDefault().getConfigurationView().findElements(filter);
		Collections.sort(configs, new Comparator<Identified>() {
			@Override
			public int compare(Identified o1, Identified o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		// the dialog edits a copy; it is written back only on confirmation
		final SwitchValueSet localSwitches = switches.copy();
		final ConfigurationSelectionDialog dialog = new ConfigurationSelectionDialog(shell,
		        configs,
		        titlePrefix,
		        localSwitches,
		        initialName);
		dialog.open();
		final Identified ret = dialog.getConfirmedSelection();
		if (ret != null) {
			switches.copyFrom(localSwitches, true);
		}
		return ret;
	}
}
