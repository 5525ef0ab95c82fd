package com.renretro.model.api.util;

/**
 * Marks a class that stands in for matching settings of its kind.
 */
public interface Matcher {
}
