/*
 * Callback interface that receives an event together with an EventHub instance.
 */
package com.renretro.core.events;

public interface EventListener {
	public void eventHappened(Event event,EventHub eventHub);
}
