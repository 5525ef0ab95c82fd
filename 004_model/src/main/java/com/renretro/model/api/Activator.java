/*
 * Keeps a static handle to the running plug-in so that other code can reach it through getDefault.
 * The handle is set only while the plug-in is between start and stop.
 */
package com.renretro.model.api;

import com.renretro.model.common.util.Unobfuscated;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements Unobfuscated {

    private static Activator instance;

    public static final String PLUGIN_ID = "com.renretro.model.api";

    /**
     * Returns the shared instance,
     */
    public static Activator getDefault() {
        // Returns null before start has run and after stop has run.
        return instance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext )
     */
    @Override
    public void stop(final BundleContext context) throws Exception {
        // Cleared before the superclass shuts down, so the static handle is already gone once
        // shutdown begins.
        Activator.instance = null;
        super.stop(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext )
     */
    @Override
    public void start(final BundleContext context) throws Exception {
        super.start(context);
        // Assigned only after super.start returns normally; if super.start throws, getDefault
        // keeps returning null.
        Activator.instance = this;
    }
}
