/*
 * Method-list binding that, when its collection selector matches an element under the given
 * switches, supplies a FieldsStyle display, or null while hidden. Its state round-trips through a
 * string map: getSettings writes type, selector name, color and hidden flag, and the map
 * constructor restores them, resolving the selector name through the configuration view. Each
 * setter notifies this binding's listeners, the owning set first, which passes on a non-structural
 * update.
 */
package com.renretro.config.swt.override;

import com.renretro.config.common.display.ElementDisplay;
import com.renretro.config.common.selector.CollectionSelector;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.config.swt.override.display.FieldsStyle;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.util.RGBColor;

import java.util.HashMap;
import java.util.Map;

import unnamed.Messages;

/**
 * When an method selector matches, this binding
 *   creates a display for a ChildElement.
 */
public class MethodOverrideBinding extends OverrideBinding {

    /**
     * Hidden only blanks getDisplay; matching still succeeds, so the set's findMethodDisplay stops
     * at a hidden binding and returns null without trying later ones.
     */
    private boolean hidden;
    private static final String COLOR_KEY = "keyBindingMethodsColor";
    private static final String HIDDEN_KEY = "keyBindingMethodsHidden";
    public static final String METHODS_TYPE = "Methods";
    private CollectionSelector selector;
    /**
     * Only ever a FieldsStyle in this class, which the casts in setColor and the map constructor
     * rely on.
     */
    private ElementDisplay display = new FieldsStyle();
    private static final String SELECTOR_KEY = "keyBindingMethodSelector";
    
    /***
     * Matches element that passes the switches.
     */
    @Override
    boolean matchesElement(ModelElement element, SwitchValueSet switches, 
        NoOpListener bindingContext) {
        // Without a selector the binding matches nothing, as a binding made by the one-argument
        // constructor does.
        if (selector == null) {
            return false;
        }
        return selector.matches(element, switches, bindingContext);
    }

    /**
     * {@inheritDoc}
     * @see com.renretro.config.swt.override.OverrideBinding#getBindingType()
     */
    @Override
    public String getBindingType() {
        return METHODS_TYPE;
    }

    /**
     * Changes color of current binding.
     * @param color New color.
     */
    public void setColor(RGBColor color) {
        ((FieldsStyle)display).setColor(color);
        notifyListeners();
    }

    @Override
    public Map<String, String> getSettings() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(OverrideBindingSet.BINDING_TYPE, METHODS_TYPE);
        // With no selector the key is left out rather than stored empty.
        if (selector != null) {
            map.put(SELECTOR_KEY, selector.getName());
        }
        map.put(COLOR_KEY, display.getLabelStyle().getColor().toString());
        map.put(HIDDEN_KEY, hidden ? Messages.get("")
            : Messages.get(""));

        return map;
    }

    public MethodOverrideBinding(OverrideBindingSet bindingSet,
        Map<String, String> values) {
        super(bindingSet);
        Identified s =
                configurationView.getPart(values.get(SELECTOR_KEY));
        // A name that resolves to anything other than a CollectionSelector leaves the selector
        // null, so the restored binding matches nothing.
        if (s instanceof CollectionSelector) {
            selector = (CollectionSelector) s;
        }

        ((FieldsStyle)display).setColor(new RGBColor(values.get(COLOR_KEY)));
        // Hidden is true only when the stored value equals that message text exactly; a missing
        // key yields false.
        hidden = Messages.get("").equals(
            values.get(HIDDEN_KEY));

    }

    /**
     * Used by the set's addDefaultBinding: no selector and not hidden.
     */
    MethodOverrideBinding(OverrideBindingSet bindingSet) {
        super(bindingSet);
    }

    public void setSelector(String item) {
        // An unchanged name, or an empty name while no selector is set, returns without notifying
        // listeners.
        if (matchesSelector(selector, item)) {
            return;
        }
        selector =
                (CollectionSelector) configurationView.getPart(item);
        notifyListeners();
    }

    /**
     * Selector to get color for an element
     *   if element is a method.
     */
    public CollectionSelector getSelector() {
        return selector;
    }

    /**
     * @return Display to render and null it it is hidden.
     */
    public ElementDisplay getDisplay() {
        if (hidden) {
            return null;
        }
        return display;
    }

    /**
     * Listeners are notified even when the flag keeps its value.
     */
    public void setHidden(boolean b) {
        hidden = b;
        notifyListeners();
    }

}
