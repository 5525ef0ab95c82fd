/*
 * Matcher implementation that declares no members of its own.
 */
package com.renretro.config.swt.override;

import com.renretro.model.api.util.Matcher;

public class DefaultOverride implements Matcher {
}
