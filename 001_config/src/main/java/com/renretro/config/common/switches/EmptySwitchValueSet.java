/*
 * Shared singleton SwitchValueSet that stays empty: reads report no keys and no values, mutators
 * only log or do nothing, and equality is by identity. The private constructor keeps INSTANCE the
 * only instance.
 */
package com.renretro.config.common.switches;

import com.renretro.config.common.util.Log;

import java.util.Set;

import unnamed.StringDecoder;

public class EmptySwitchValueSet extends SwitchValueSet
{

    public static final EmptySwitchValueSet INSTANCE = new EmptySwitchValueSet();

    private EmptySwitchValueSet()
    {
    }

    private final static String[] EMPTY_KEYS = new String[] {};

    @Override
    public boolean equals(Object obj)
    {
        return this == obj;
    }

    @Override
    public boolean isEmpty()
    {
        return true;
    }

    @Override
    public String get(String key)
    {
        return null;
    }

    @Override
    public int hashCode()
    {
        Log.debug(StringDecoder.decode(""));
        // The superclass hash is the entry count, so this always yields 0.
        return super.hashCode();
    }

    @Override
    public void copyFrom(SwitchValueSet crdSwitchValues, boolean callListeners)
    {
        Log.info(StringDecoder.decode(""));
    }

    @Override
    public void put(String key, String val, boolean notifyListeners)
    {
        Log.info(StringDecoder.decode(""));
    }

    /**
     * The inherited update and toggle both end in store, so overriding it as a no-op keeps them
     * from adding values.
     */
    @Override
    void store(String key, Set<String> selectedValues, boolean callListeners)
    {
        // the shared empty set stays empty
    }

    @Override
    public String[] keys()
    {
        return EMPTY_KEYS;
    }

}
