package com.renretro.core.events;

public class Event {
	public final Object first;
	public final Object second;

	public Event(Object second, Object first) {
		this.second = second;
		this.first = first;
	}

}
