package com.renretro.config.common.selector;

/**
 * Base interface of a selector
 * 
 */
public interface Identified extends Comparable<Identified>, Labeled
{

    String getCode();

    String getId();

}
