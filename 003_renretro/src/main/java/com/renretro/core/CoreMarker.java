/*
 * Empty marker interface; implementers only inherit its single supertype.
 */
package com.renretro.core;

import com.renretro.model.common.util.Unobfuscated;

public interface CoreMarker extends Unobfuscated {

}
