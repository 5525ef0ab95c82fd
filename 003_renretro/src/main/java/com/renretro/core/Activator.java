/*
 * Runs the plug-in's life cycle. start stores the running instance for the static getDefault
 * accessor and installs a log delegate. The delegate sends debug, warning and error messages to
 * the platform log, and also reports each error's location number to UsageTracker.
 * getPreferenceStore registers defaults for the license, usage-data, cluster-drop and dependence
 * prepopulation filter keys on its first call, so setLicense, getLicense and the preference pages
 * all see them. stop clears the stored instance.
 */
package com.renretro.core;

import com.renretro.core.common.StringMask;
import com.renretro.core.util.BundleLocator;
import com.renretro.core.util.PluginImageCache;
import com.renretro.core.util.UsageTracker;
import com.renretro.model.common.util.Log;
import com.renretro.model.common.util.Unobfuscated;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements Unobfuscated {
	// The plug-in ID
	public static final String PLUGIN_ID = "com.renretro.core";//$NON-NLS-1$

    public final static String LICENSE_KEY = "ajsvLicenseString";   
    public final static String DEPENDENCE_PREPOPULATION_FILTER_KEY = "dependencePrepopulationFilter";   
	public static final String ALLOW_UDC_KEY = "allowUdc";
	public static final String CLUSTER_DROP_THRESHOLD_KEY = "clusterDropThreshold";
	public static final String CLUSTER_DROP_MAXIMUM_KEY = "clusterDropMaximum";

	// The shared instance
	private static Activator instance;

	/** Whether a batch of changes runs, during which views put off their layout. */
	public boolean batchRunning;
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set right after super.start so that getDefault, which the delegate below calls, returns
		// this instance; it is null before this line and again after stop.
		instance = this;
		
		Log.setDelegate(new Log.LogDelegate() {
            public void debug(String message) {
                getLog().log(new Status(Status.OK, PLUGIN_ID, Status.OK, message, null));
            }

            public void warning(String message) {
                getDefault().getLog().log(new Status(Status.WARNING, PLUGIN_ID, Status.OK, message, null));
            }
			
			private String versionPrefix() {
				String prefix = "";
				try {
                    // The prefix is built from the bundle's version header; if that throws
                    // anything, a fixed StringMask text is used instead, so building an error
                    // message does not fail at this step.
                    prefix = getCurrentVersion() + PluginImageCache.decodeString("");
                } catch (Throwable ignored) {
                	prefix = StringMask.unmaskText("");
                }
				return prefix;
			}

            public void error(String message, int location) {
    			getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, 0, message, null));
    			// Each error is also recorded with UsageTracker under a fixed text followed by the
    			// caller's location number; location 135, for example, gives that text plus "135".
    			UsageTracker.recordUsage(StringMask.unmaskText("") + location);
            }

            public void error(Throwable throwable, String message, int location) {
    			// The logged message is the version prefix, the caller's message, a separator text
    			// and the throwable's message; the throwable is also attached to the Status so its
    			// stack trace is kept.
    			message = versionPrefix() + message + PluginImageCache.decodeString("") + throwable.getMessage();
    			getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, 0, message , throwable));
    			UsageTracker.recordUsage(StringMask.unmaskText("") + location);
            }});
	}

	public void setLicense(String value) {
	    getPreferenceStore().setValue(LICENSE_KEY, value);
    }

	public String getLicense() {
	    return getPreferenceStore().getString(LICENSE_KEY);
    }

	/**
	 * Guards the one-time registration of defaults in getPreferenceStore.
	 */
	private boolean defaultsApplied;
	@Override
	public IPreferenceStore getPreferenceStore() {
		// Defaults are registered on first access rather than in start, so any caller sees them;
		// JFace defaults only apply to keys with no stored value, and ALLOW_UDC_KEY defaults to
		// true.
		if (!defaultsApplied) {
			super.getPreferenceStore().setDefault(LICENSE_KEY, BundleLocator.decodeText(""));
			super.getPreferenceStore().setDefault(ALLOW_UDC_KEY, true);
			super.getPreferenceStore().setDefault(CLUSTER_DROP_THRESHOLD_KEY, BundleLocator.decodeText(""));
			super.getPreferenceStore().setDefault(CLUSTER_DROP_MAXIMUM_KEY, BundleLocator.decodeText(""));
			super.getPreferenceStore().setDefault(DEPENDENCE_PREPOPULATION_FILTER_KEY, BundleLocator.decodeText(""));
			defaultsApplied = true;
		}
		return super.getPreferenceStore();
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null during and after shutdown.
		instance = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return instance;
	}

	public String getCurrentVersion() {
		// Reads one header from the bundle manifest; Dictionary.get returns null if that header is
		// absent.
		return this.getBundle().getHeaders().get(BundleLocator.decodeText(""));
	}

}
