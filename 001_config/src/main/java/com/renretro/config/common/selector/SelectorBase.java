package com.renretro.config.common.selector;

import com.renretro.model.api.util.Marker;

public class SelectorBase implements Marker
{

}
