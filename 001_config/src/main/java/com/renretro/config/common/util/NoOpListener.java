/*
 * Listener for selection events whose every hook has an empty body, so calling it has no effect.
 * Subclasses can override individual hooks to observe accepts, selections, resolutions, skips and
 * messages.
 */
package com.renretro.config.common.util;

import com.renretro.config.common.selector.RelationKind;
import com.renretro.config.common.selector.Labeled;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.Element;

public class NoOpListener
{
    public static final NoOpListener INSTANCE = new NoOpListener();

    public void onAccept(String message)
    {
    }

    public void onSelect(Labeled ds, ModelElement dataModel)
    {
    }

    public void onDeselect(Labeled ds)
    {
    }

    public void onResolve(Labeled ds, ModelElement dataModel,
      RelationKind displayContext, Element field)
    {
    }

    public void onInfo(String message)
    {
    }

    public void onSkip(Labeled ds)
    {
    }

    public void onDebug(String message)
    {
    }
}
