package com.renretro.model.api.elements;

/**
 * Chooses the elements that {@link ModelElement#find(boolean, ElementFilter)} collects.
 */
public interface ElementFilter {

	boolean accept(ModelElement element);

	boolean descend(ModelElement element);
}
