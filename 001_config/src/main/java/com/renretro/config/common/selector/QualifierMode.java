package com.renretro.config.common.selector;

/**
 * Whether type names are shown with their package qualifier or without.
 */
public enum QualifierMode
{
    QUALIFIED, OMIT
}
