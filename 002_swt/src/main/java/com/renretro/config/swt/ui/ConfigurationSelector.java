package com.renretro.config.swt.ui;

import com.renretro.config.common.selector.DisplayResolver;
import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.selector.Selector;
import com.renretro.config.common.switches.SwitchOptions;
import com.renretro.config.common.util.SourceScope;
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
	        SwitchOptions switches,
	        String initialCategoryName) {
		return (ElementSelector) selectConfiguration(parentShell,
		        ElementSelector.SCOPE,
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

	public static DisplayResolver selectNamedEntry(Shell parentShell,
	        SwitchOptions switches,
	        String initialDisplayResolverName) {
		return (DisplayResolver) selectConfiguration(parentShell,
		        DisplayResolver.SCOPE,
		        unnamed.a.a(""), //$NON-NLS-1$
		        switches,
		        initialDisplayResolverName);
	}

	public static Selector selectConfiguration(Shell shell,
	        SourceScope sourceScope,
	        String titlePrefix,
	        SwitchOptions switches,
	        String initialName) {
		final List<Selector> configs = Activator.getDefault().getConfigurationView().getConfigurations(sourceScope);
		Collections.sort(configs, new Comparator<Selector>() {
			@Override
			public int compare(Selector o1, Selector o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		// the dialog edits a copy; it is written back only on confirmation
		final SwitchOptions localSwitches = switches.copy();
		final ConfigurationSelectionDialog dialog = new ConfigurationSelectionDialog(shell,
		        configs,
		        titlePrefix,
		        localSwitches,
		        initialName);
		dialog.open();
		final Selector ret = dialog.getConfirmedSelection();
		if (ret != null) {
			switches.assign(localSwitches, true);
		}
		return ret;
	}
}
