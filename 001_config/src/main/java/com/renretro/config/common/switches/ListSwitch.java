/*
 * Switch that additionally exposes a list of value strings and a single-choice flag.
 */
package com.renretro.config.common.switches;

import java.util.List;

public interface ListSwitch extends Switch
{

  List<String> getValues();

  boolean isSingleChoice();

}
