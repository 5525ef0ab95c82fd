package com.renretro.config.swt.override;

import com.renretro.config.common.ConfigurationRegistry;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.config.swt.Activator;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.Element;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Binding: a set of selectors for classes, methods, fields
 *   and a display of those elements on a diagram 
 */
public abstract class OverrideBinding {
    private final ArrayList<WeakReference<UpdateListener>> updateListeners =
        new ArrayList<WeakReference<UpdateListener>>();

    /**
     * Checks if element matches.
     * @param element Element to check whether it matches.
     * @param switches Switches that currently are active.
     * @param bindingContext Context to be used.
     * @return True if this element matches given configuration context.
     */
    boolean matchesElement(ModelElement element, 
        SwitchValueSet switches, NoOpListener bindingContext) {
        return false;
    }

    public abstract String getBindingType();

    public boolean active = true;

    final ConfigurationRegistry configurationView =
            Activator.getDefault().getConfigurationView();
    final OverrideBindingSet bindingSet;

    /**
     * Adds new update listener.
     * @param listener Listener to register.
     */
    public void addUpdateListener(UpdateListener listener) {
        updateListeners.add(new WeakReference<UpdateListener>(listener));
    }
    
    /**
     * Listener of changes in this binding.
     *
     */
    public interface UpdateListener {
        /**
         * Is called when this binding changes.
         */
        void onBindingChanged();
    }
    
    public SwitchValueSet getSwitches() {
        return bindingSet.getSwitches();
    }
    
    /**
     * Checks if dependency from given classes matches.
     * @param from Class from which dependency is checked.
     * @param to Element to which dependency is checked
     * @param switches Switches that currently are active.
     * @param bindingContext Context to be used.
     * @return True if a line between names matches.
     */
    public boolean matchesDependency(ModelElement from,
        Element to, SwitchValueSet switches,
        NoOpListener bindingContext) {
        return false;
    }

    OverrideBinding(OverrideBindingSet set) {
        bindingSet = set;
        updateListeners.add(new WeakReference<UpdateListener>(set));
    }

    /**
     * Moves this binding up in set's list.
     */
    public void moveUp() {
        bindingSet.moveBindingUp(this);
    }

    /**
     * Checks whether a selector matches given name. If selector is null,
     *   then this means that no
     *   selector was specified for this item.
     * @param selector Selector to check, may be null.
     * @param name Name to compare with the selector's name.
     * @return True if the selector's name equals the given
     *   String. Or if <code>selector</code> is null and
     *   <code>name</code> is empty.
     */
    static boolean matchesSelector(Identified selector,
        String name) {
        if (selector == null) {
            return name.isEmpty();
        }
        return selector.getName().equals(name);
    }

    /**
     * Unregisters this binding from set of bindings. Notifies listeners.
     */
    public void unregister() {
        bindingSet.removeBinding(this);
    }

    public void notifyListeners() {
        for (Iterator<WeakReference<UpdateListener>> it= updateListeners.iterator(); 
            it.hasNext();) {
            UpdateListener l = it.next().get();
            if (l != null) {
                l.onBindingChanged();
            }
        }
    }

    /**
     * Moves this binding down in set's list.
     */
    public void moveDown() {
        bindingSet.moveBindingDown(this);
    }

    /**
     * @return Configuration options for this binding for 
     *     printing it down to a storable map.
     */
    public Map<String, String> getSettings() {
        return new HashMap<String, String>();
    }

}
