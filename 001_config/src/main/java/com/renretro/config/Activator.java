/*
 * Keeps the bundle context that the OSGi framework hands to this bundle in a static field, so
 * package code can reach it through getContext; start stores it and stop clears it.
 */
package com.renretro.config;

import com.renretro.model.common.util.Unobfuscated;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator implements BundleActivator, Unobfuscated {
	
	private static BundleContext context;
	
	/**
	 * Returns null before start has run and again after stop.
	 */
	static BundleContext getContext() {
		return context;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) throws Exception {
		Activator.context = bundleContext;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) throws Exception {
		Activator.context = null;
	}
	
}
