/*
 * Declares the identity, description and switch-set getters; DisplaySelector extends this
 * interface.
 */
package com.renretro.config.common.selector;

import com.renretro.config.common.switches.Switch;

import java.util.Set;

public interface SwitchSelector
{

    String getCode();

    String getId();

    Set<? extends Switch> getSwitches();

    String getDescription();

}
