package com.renretro.model.common.util;

/**
 * Marks a class whose name must stay as it is, because a plug-in manifest or another plug-in names it.
 */
public interface Unobfuscated {
}
