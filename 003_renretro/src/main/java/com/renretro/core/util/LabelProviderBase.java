/*
 * Abstract label provider whose text is the element's toString, or decoded text for a null
 * element. It ignores disposal, listeners and property changes, so no label is ever refreshed on
 * property change. Subclasses must supply getImage.
 */
package com.renretro.core.util;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;

public abstract class LabelProviderBase implements ILabelProvider {

    public String getText(final Object element) {
        return (element != null) ? element.toString() : BundleLocator.decodeText(""); 
    }

    public void dispose() {}

    public boolean isLabelProperty(final Object element, final String property) { return false; }

    public void addListener(final ILabelProviderListener listener) {}

    public void removeListener(final ILabelProviderListener listener) {}

}
