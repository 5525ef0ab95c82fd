/*
 * Composite base that keeps a list of parameterless update listeners and calls them, in
 * registration order, when a subclass runs fireUpdate.
 */
package com.renretro.config.swt.ui.filters;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;

abstract class UpdatableComposite extends Composite {
    /**
     * Duplicates are kept, so a listener added twice is called twice per update.
     */
    private final ArrayList<IUpdateListener> listeners = new ArrayList<>();

    public void addUpdateListener(IUpdateListener listener) {
        listeners.add(listener);
    }

    public UpdatableComposite(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * Package-private, so only classes in this package can trigger notifications.
     */
    void fireUpdate() {
        Iterator<IUpdateListener> items = listeners.iterator();
        while (items.hasNext()) {
            items.next().onUpdate();
        }
    }

    public interface IUpdateListener {
        void onUpdate();
    }
}
