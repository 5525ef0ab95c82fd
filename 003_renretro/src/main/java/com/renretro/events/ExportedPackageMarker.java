/*
 * Empty marker interface for this package that only inherits its supertype.
 */
package com.renretro.events;

public interface ExportedPackageMarker extends com.renretro.model.common.util.Unobfuscated {}
