package com.renretro.config.common.switches;

import com.renretro.config.common.selector.Identified;

/**
 * A Switch is a category that can contain multiple values.
 * 
 * 
 */
public interface Switch extends Identified
{

  String getPattern();

  String getLabel();

}
