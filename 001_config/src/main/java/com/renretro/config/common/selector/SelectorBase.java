/*
 * Empty class with no state or behavior; it only implements the ApiUtilMarker interface.
 */
package com.renretro.config.common.selector;

import com.renretro.model.api.util.ApiUtilMarker;

public class SelectorBase implements ApiUtilMarker
{

}
