/*
 * Abstract predicate over Identified objects; the FILTER constants in the selector interfaces are
 * anonymous subclasses of it.
 */
package com.renretro.config.common.util;

import com.renretro.config.common.selector.Identified;

public abstract class Filter
{

    public abstract boolean accepts(Identified identified);

}
