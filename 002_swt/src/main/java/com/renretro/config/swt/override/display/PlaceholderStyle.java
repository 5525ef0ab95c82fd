/*
 * Empty Matcher implementation that declares no members of its own.
 */
package com.renretro.config.swt.override.display;

import com.renretro.model.api.util.Matcher;

public class PlaceholderStyle implements Matcher {

}
