/*
 * Empty marker interface for this package that only inherits its supertype.
 */
package com.renretro.tests;

import com.renretro.model.common.util.Unobfuscated;

public interface ExportedPackageMarker extends Unobfuscated {}
