package com.renretro.model.api.util;

/**
 * Marks a class of display settings.
 */
public interface Displayable {
}
