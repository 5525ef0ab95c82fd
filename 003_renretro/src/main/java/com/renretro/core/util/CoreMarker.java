/*
 * Empty marker interface that adds no members to what it extends.
 */
package com.renretro.core.util;

import com.renretro.model.common.util.Unobfuscated;

public interface CoreMarker extends Unobfuscated {}
