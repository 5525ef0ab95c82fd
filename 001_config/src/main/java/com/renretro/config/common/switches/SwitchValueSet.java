/*
 * Stores one string per switch key, holding that key's comma-separated selected values, and
 * notifies registered listeners after changes when asked. Per-item operations (update, toggle,
 * contains) use getValues to split the string into a set and store to join a set back. put and
 * copyFrom replace whole strings. Equality and hash depend only on the key-value pairs, never on
 * the listeners.
 */
package com.renretro.config.common.switches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Represents values currently active for a specific set of Switches.
 * <p>
 * There can be multiple values active for a switch at a time. Values are separated by a comma.
 */
public class SwitchValueSet
{

    /**
     * An empty string means the key is present with nothing selected; an absent key makes get
     * return null.
     */
    private HashMap<String, String> values;

    public SwitchValueSet()
    {
        values = new HashMap<String, String>();
    }

    public String[] keys()
    {
        String[] keys = new String[values.size()];
        values.keySet().toArray(keys);

        return keys;
    }

    public void put(String key, String val, boolean notifyListeners)
    {

        String oldVal = values.get(key);

        // val must be non-null because equals is called on it. An unchanged value returns early,
        // so listeners are not notified for a no-op.
        if (val.equals(oldVal))
        {
            return;
        }

        values.put(key, val);

        if (notifyListeners)
        {
            notifyListeners();
        }
    }

    public String get(String key)
    {
        return values.get(key);
    }

    public boolean contains(String key, String value)
    {
        // Tests a single item, not the raw string: with "a,b" stored, contains(key, "b") is true
        // and contains(key, "a,b") is false.
        return getValues(key).contains(value);
    }

    public interface SwitchValueSetListener
    {
        void onChange();
    }

    /**
     * Listeners belong to each instance and are never carried over by copy or copyFrom.
     */
    private final List<SwitchValueSetListener> listeners = new ArrayList<SwitchValueSetListener>();

    public void addListener(SwitchValueSetListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(SwitchValueSetListener listener)
    {
        listeners.remove(listener);
    }

    private void notifyListeners()
    {
        // Iterates the live list, so a listener that adds or removes listeners inside onChange
        // makes the loop throw ConcurrentModificationException.
        for (SwitchValueSetListener listener : listeners)
        {
            listener.onChange();
        }
    }

    @Override
    public int hashCode()
    {
        // Equal sets have the same number of keys, which keeps this consistent with equals.
        return values.size();
    }

    @Override
    public boolean equals(Object obj)
    {

        if (obj == null)
        {
            return false;
        }
        else if (obj instanceof SwitchValueSet)
        {
            String[] aKeys = keys();
            String[] bKeys = ((SwitchValueSet) obj).keys();
            if (aKeys.length != bKeys.length)
            {
                return false;
            }
            else
            {
                // With equal key counts, each key of this set must map in obj to a non-null, equal
                // value. For example, {a=1,b=2} against {a=1,c=2} fails on b.
                for (int i = 0; i < aKeys.length; i++)
                {
                    if (((SwitchValueSet) obj).get(aKeys[i]) == null)
                    {
                        return false;
                    }
                    else
                    {
                        String aV = get(aKeys[i]);
                        String bV = ((SwitchValueSet) obj).get(aKeys[i]);
                        if (!aV.equals(bV))
                        {
                            return false;
                        }
                    }
                }
            }
        }
        else
        {
            return false;
        }

        return true;
    }

    /**
     * Updates the valueset from another, reporting also changes to the listeners.
     */
    public void copyFrom(SwitchValueSet crdSwitchValues,
      boolean callListeners)
    {
        boolean changed = false;
        for (String key : crdSwitchValues.keys())
        {
            // Only non-null source values that differ from the current value are written. Keys
            // that are absent from the source are kept, so this merges rather than replaces.
            if (crdSwitchValues.get(key) != null
              && !crdSwitchValues.get(key).equals(get(key)))
            {
                // Notification is off per key so that listeners fire at most once for the whole
                // copy.
                put(key, crdSwitchValues.get(key), false);
                changed = true;
            }
        }
        if (changed && callListeners)
        {
            notifyListeners();
        }
    }

    void store(String key, Set<String> selectedValues, boolean callListeners)
    {
        StringBuilder sb = new StringBuilder();
        for (String s : selectedValues.toArray(new String[0]))
        {
            sb.append(s + ",");
        }

        // Each value gets a trailing comma, so {"a","b"} builds "a,b," and cutting the last
        // character gives "a,b". An empty set stores "" and keeps the key. The order follows
        // HashSet iteration, not insertion order.
        if (sb.toString().isEmpty())
        {
            this.values.put(key, "");
        }
        else
        {
            this.values.put(key,
              sb.toString().substring(0, sb.toString().length() - 1));
        }

        // This notifies even when the joined string equals the previous one.
        if (callListeners)
        {
            notifyListeners();
        }
    }

    Set<String> getValues(String key)
    {
        String value = values.get(key);

        Set<String> list = new HashSet<String>();

        // A null or empty stored string yields an empty set. The result is a new set, so callers
        // may modify it without touching the map.
        if (value != null && !value.isEmpty())
        {
            String[] split = value.split(",");
            for (String s : split)
            {
                list.add(s);
            }
        }

        return list;
    }

    public void update(String key, String value, boolean select,
      boolean callListeners)
    {

        Set<String> selectedValues = getValues(key);

        // Stores and notifies only when membership actually changes; selecting a present value or
        // deselecting an absent one does nothing.
        if (select && !selectedValues.contains(value))
        {
            selectedValues.add(value);
            store(key, selectedValues, callListeners);
        }
        if (!select && selectedValues.contains(value))
        {
            selectedValues.remove(value);
            store(key, selectedValues, callListeners);
        }
    }

    public void toggle(String key, String value, boolean callListeners)
    {
        Set<String> selectedValues = getValues(key);

        if (selectedValues.contains(value))
        {
            selectedValues.remove(value);
        }
        else
        {
            selectedValues.add(value);
        }

        // A toggle always changes membership, so store, and any notification, always runs.
        store(key, selectedValues, callListeners);
    }

    public boolean isEmpty()
    {
        return values.isEmpty();
    }

    public void clear(boolean callListeners)
    {
        // Removes every key, so get then returns null rather than the empty string that store
        // would leave.
        values.clear();

        if (callListeners)
        {
            notifyListeners();
        }
    }

    public SwitchValueSet copy()
    {
        SwitchValueSet crdNewSwitchValues = new SwitchValueSet();
        // Copying into a fresh empty set duplicates every non-null entry but none of the
        // listeners.
        crdNewSwitchValues.copyFrom(this, false);
        return crdNewSwitchValues;
    }

    @Override
    public String toString()
    {

        StringBuilder sb = new StringBuilder();

        for (String key : values.keySet())
        {
            sb.append(key + "=" + values.get(key) + "\n");
        }
        return sb.toString();
    }

    public String toDotString()
    {

        StringBuilder sb = new StringBuilder();

        for (String key : values.keySet())
        {
            sb.append("." + key + "." + values.get(key));
        }

        return sb.toString();

    }

    public String toKeyValueString()
    {

        StringBuilder sb = new StringBuilder();

        for (String key : values.keySet())
        {
            sb.append(key + "=" + values.get(key) + " ");
        }

        return sb.toString();

    }

}
