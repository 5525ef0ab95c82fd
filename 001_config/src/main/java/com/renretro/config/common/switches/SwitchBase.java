/*
 * Empty class with no state or behavior; it only implements the ApiUtilMarker interface.
 */
package com.renretro.config.common.switches;

import com.renretro.model.api.util.ApiUtilMarker;

public class SwitchBase implements ApiUtilMarker
{

}
