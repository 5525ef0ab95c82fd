package com.renretro.tests;

import com.renretro.common.b;

public interface ExportedPackageMarker extends b {}
