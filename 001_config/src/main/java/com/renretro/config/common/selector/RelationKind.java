package com.renretro.config.common.selector;

/**
 * The kind of a line between two types.
 */
public enum RelationKind
{
    INHERITANCE, ASSOCIATION, DEPENDENCE
}
