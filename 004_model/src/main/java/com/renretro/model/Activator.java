/*
 * Holds the OSGi BundleContext in a static field from start to stop, so code in this package can
 * reach it through getContext().
 */
package com.renretro.model;

import com.renretro.model.common.util.Unobfuscated;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator, Unobfuscated {

	private static BundleContext context;

	static BundleContext getContext() {
		return context;
	}

	public void stop(BundleContext bundleContext) throws Exception {
		// Cleared on stop, so getContext() returns null before start and after stop.
		Activator.context = null;
	}

	public void start(BundleContext bundleContext) throws Exception {
		Activator.context = bundleContext;
	}
}
