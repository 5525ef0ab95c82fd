package com.renretro.events;

/**
 * What an event comes from.
 */
public interface EventSource {
}
