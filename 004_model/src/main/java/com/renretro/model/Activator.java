package com.renretro.model;

import com.renretro.model.api.util.b;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator, b {

	private static BundleContext context;

	/**
	 * Null before start and after stop, so callers must check the result.
	 */
	static BundleContext getContext() {
		return context;
	}

	public void stop(BundleContext bundleContext) throws Exception {
		Activator.context = null;
	}

	public void start(BundleContext bundleContext) throws Exception {
		Activator.context = bundleContext;
	}
}
