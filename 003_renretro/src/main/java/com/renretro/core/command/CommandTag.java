package com.renretro.core.command;

import com.renretro.model.common.util.Unobfuscated;

/**
 * Marker interface for command related types.
 */
public interface CommandTag extends Unobfuscated {

}
