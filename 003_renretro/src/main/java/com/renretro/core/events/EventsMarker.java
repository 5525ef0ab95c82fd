package com.renretro.core.events;

import com.renretro.model.common.util.Unobfuscated;

public class EventsMarker implements Unobfuscated {}
