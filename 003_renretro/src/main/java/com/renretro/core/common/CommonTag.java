package com.renretro.core.common;

import com.renretro.model.common.util.Unobfuscated;

/**
 * Marker interface for commonly used types.
 */
public interface CommonTag extends Unobfuscated {

}
