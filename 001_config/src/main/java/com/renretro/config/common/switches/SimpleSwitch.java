/*
 * Subtype of Switch that adds no members of its own.
 */
package com.renretro.config.common.switches;

public interface SimpleSwitch extends Switch
{

}
