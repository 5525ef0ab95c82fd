/*
 * Lazily creates a single image cache for this plug-in id and hands the same instance to every
 * later caller of getInstance.
 */
package com.renretro.config.swt.ui;

import com.renretro.core.util.PluginImageCache;

/**
 * Image registry of this plug-in.
 */
public class SwtConfigurationRegistry extends PluginImageCache {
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
