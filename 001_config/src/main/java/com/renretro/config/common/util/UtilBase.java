package com.renretro.config.common.util;

import com.renretro.model.api.util.Marker;

public class UtilBase implements Marker
{

}
