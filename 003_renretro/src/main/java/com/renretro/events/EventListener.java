package com.renretro.events;

/**
 * Is told of the events of a type it listens to.
 */
public interface EventListener {

	void eventHappened(EventSource source, EventType eventId);
}
