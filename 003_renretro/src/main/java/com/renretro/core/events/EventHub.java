package com.renretro.core.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers each posted event to the registered listeners, at once and in the order they were added.
 */
public class EventHub {

	public static final EventHub instance = new EventHub();

	private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

	private EventHub() {
	}

	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(EventListener listener) {
		listeners.remove(listener);
	}

	public void post(Event event) {
		for (EventListener listener : listeners) {
			listener.eventHappened(event, this);
		}
	}
}
