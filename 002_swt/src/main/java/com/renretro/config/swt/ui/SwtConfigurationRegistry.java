package com.renretro.config.swt.ui;

import com.renretro.util.BundleImageRegistry;

/**
 * Image registry of this plug-in.
 */
public class SwtConfigurationRegistry extends BundleImageRegistry {
	private static SwtConfigurationRegistry instance;

	public static SwtConfigurationRegistry getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new SwtConfigurationRegistry();
		return instance;
	}

	private SwtConfigurationRegistry() {
		super("com.renretro.config.swt");
	}
}
