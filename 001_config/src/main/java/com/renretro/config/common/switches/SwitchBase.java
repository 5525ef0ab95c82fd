package com.renretro.config.common.switches;

import com.renretro.model.api.util.Marker;

public class SwitchBase implements Marker
{

}
