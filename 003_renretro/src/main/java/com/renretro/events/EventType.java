package com.renretro.events;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The types of events, each with the listeners that it holds weakly.
 */
public enum EventType {
	DIAGRAM_LOAD;

	private final List<WeakReference<EventListener>> listeners = new ArrayList<WeakReference<EventListener>>();

	public synchronized void addWeakListener(EventListener listener) {
		listeners.add(new WeakReference<EventListener>(listener));
	}

	/**
	 * Tells the listeners that are still alive that an event of this type came from the source.
	 */
	public void fire(EventSource source) {
		List<EventListener> alive = new ArrayList<EventListener>();
		synchronized (this) {
			for (Iterator<WeakReference<EventListener>> it = listeners.iterator(); it.hasNext();) {
				EventListener listener = it.next().get();
				if (listener == null) {
					it.remove();
				} else {
					alive.add(listener);
				}
			}
		}
		for (EventListener listener : alive) {
			listener.eventHappened(source, this);
		}
	}
}
