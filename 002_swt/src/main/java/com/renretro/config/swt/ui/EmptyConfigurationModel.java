package com.renretro.config.swt.ui;

import com.renretro.model.api.util.Matcher;

/**
 * Empty implementation of {@link Matcher}.
 */
public class EmptyConfigurationModel implements Matcher {
}
