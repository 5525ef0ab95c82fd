/*
 * Immutable carrier that pairs the object an event came from with its payload.
 */
package com.renretro.core.events;

public class Event {
	public final Object data;
	public final Object source;

	public Event(Object source, Object data) {
		this.source = source;
		this.data = data;
	}

}
