package com.renretro.model.api.util;

import com.renretro.model.common.util.Unobfuscated;

/**
 * Marker interface.
 */
public interface ApiUtilMarker extends Unobfuscated {
	
	
}
