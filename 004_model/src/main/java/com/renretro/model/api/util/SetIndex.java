/*
 * Keeps two static maps from class name to a set of strings, one primary and one secondary, shared
 * across the whole program. Puts store entries at any time, but getters return null and has-checks
 * return false until enable() is called. reset() clears both maps and turns lookups off again, so
 * enable() must follow the next round of puts.
 */
package com.renretro.model.api.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SetIndex {
    private static Map<String, Set<String>> primarySets = new HashMap<String, Set<String>>();
    private static Map<String, Set<String>> secondarySets = new HashMap<String, Set<String>>();

    // Lookups answer only after enable(); puts are accepted at any time.
    private static boolean ready;

    public static Set<String> getSecondarySets(String className) {
        if (!ready) {
            return null;
        }

        return secondarySets.get(className);
    }

    public static void enable() {
        ready = true;
    }

    public static boolean hasSecondarySets(String className) {
        if (!ready) {
            return false;
        }
        return secondarySets.containsKey(className);
    }

    /**
     * A later put for the same class name replaces the earlier set rather than merging with it.
     */
    public static void putPrimarySets(String className, Set<String> sets) {
        primarySets.put(className, sets);
    }

    public static Set<String> getPrimarySets(String className) {
        if (!ready) {
            return null;
        }

        return primarySets.get(className);
    }

    public static void putSecondarySets(String className, Set<String> sets) {
        secondarySets.put(className, sets);
    }

    public static boolean hasPrimarySets(String className) {
        if (!ready) {
            return false;
        }
        return primarySets.containsKey(className);
    }

    public static void reset() {
        ready = false;
        primarySets.clear();
        secondarySets.clear();
    }

}
