package com.renretro.config.common.util;

import com.renretro.model.api.util.ApiUtilMarker;

public class UtilBase implements ApiUtilMarker
{

}
