/*
 * Declares four text getters, inherited by Identified and so by each type that extends it.
 */
package com.renretro.config.common.selector;

public interface Labeled
{


    String getTitle();

    String getKey();

    String getDescription();

    String getName();

}
