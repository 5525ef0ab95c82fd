package com.renretro.events;

public interface ExportedPackageMarker extends com.renretro.common.b {}
