package com.renretro.config.swt.override;

import com.renretro.config.common.display.ClassDisplay;
import com.renretro.config.common.display.DisplayDetails;
import com.renretro.config.common.display.ElementDisplay;
import com.renretro.config.common.selector.RelationKind;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.FieldElement;
import com.renretro.model.api.elements.MethodElement;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.Element;
import com.renretro.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.Messages;

/**
 * Override bindings. Intercepts overriding items to display.
 */
public class OverrideBindingSet implements OverrideBinding.UpdateListener {
    static final String BINDING_HIDDEN = "bindingHidden";
    static final String BINDING_TYPE = "bindingType";
    private final ManagedList<ClassesOverride> classesList;
    private final ManagedList<MethodOverrideBinding> methodsList;
    private final ManagedList<FieldsOverride> fieldsList;
    private final ManagedList<InheritanceLines> inheritanceLines;
    private final ManagedList<FieldLines> fieldLines;
    private final ManagedList<DependencyLines> dependencyLines;
    private final SwitchValueSet switches;
    private final ArrayList<WeakReference<UpdateListener>> updateListeners =
            new ArrayList<WeakReference<UpdateListener>>();

    /**
     * Bindings managed by this set.
     * @param <T>
     */
    class ManagedList<T extends OverrideBinding> {
        private final String listName;
        private final List<T> items = new ArrayList<T>();

        public void clear() {
            items.clear();
        }

        public void add(T t) {
            items.add(t);
        }

        public void moveDown(T b) {
            int i = items.indexOf(b);
            if (i >= items.size() - 1) {
                return;
            }
            items.remove(i);
            items.add(i + 1, b);
            notifyListeners(true);
        }

        List<T> getItems() {
            return items;
        }

        public void moveUp(T b) {
            int i = items.indexOf(b);
            if (i <= 0) {
                return;
            }
            items.remove(i);
            items.add(i - 1, b);
            notifyListeners(true);
        }

        public void deactivateAll() {
            for (OverrideBinding b : items) {
                b.active = false;
            }
        }

        /**
         * Checks if any binding of this list matches the element.
         * @param element Element to check.
         *
         * @return True if a binding of this list matches given element.
         */
        public boolean matchesElementInList(ModelElement element, SwitchValueSet switches
                , NoOpListener bindingContext) {
            for (OverrideBinding b : items) {
                if (b.matchesElement(element, switches, bindingContext)) {
                    return true;
                }
            }
            return false;
        }

        ManagedList(String name) {
            listName = name;
        }

        /**
         * Checks if list elements match a dependency.
         * @param fromType From elements' type.
         * @param toType To elements' type.
         * @return True if a binding of this list matches the dependency.
         */
        public boolean matchesLineInList(ModelElement fromType,
            Element toType, SwitchValueSet switches
             , NoOpListener bindingContext) {
            for (OverrideBinding b : items) {
                if (b.matchesDependency(fromType, toType, switches, bindingContext)) {
                    return true;
                }
            }
            return false;
        }

        public void remove(OverrideBinding b) {
            items.remove(b);
        }

        public boolean isAnyActive() {
            for (OverrideBinding b : items) {
                if (b.active) {
                    return true;
                }
            }
            return false;
        }

        boolean isNamed(String name) {
            return listName.equals(name);
        }

    }

    /**
     * Bindings of a list that may be modified.
     *
     * @param listName Name of the list to fetch, e.g.
     *        'Classes', 'Methods', 'Fields'.
     * @return Bindings of the list or null if no list has that name.
     */
    public List<? extends OverrideBinding> bindingsOfType(String listName) {
        if (classesList.isNamed(listName)) {
            return classesList.getItems();
        }
        if (methodsList.isNamed(listName)) {
            return methodsList.getItems();
        }
        if (fieldsList.isNamed(listName)) {
            return fieldsList.getItems();
        }

        if (inheritanceLines.isNamed(listName)) {
            return inheritanceLines.getItems();
        }

        if (fieldLines.isNamed(listName)) {
            return fieldLines.getItems();
        }

        if (dependencyLines.isNamed(listName)) {
            return dependencyLines.getItems();
        }

        Logger.warn(Messages.get("") + listName);
        return null;
    }

    /**
     * Searches for a display for given element.
     * Tries to match an element with each of bindings. If binding
     *   matches an element it returns it's display.
     *
     * @param element
     *            Element for which we try to get a display.
     * @return Matching display or null if no display was found.
     */
    public ElementDisplay findMethodDisplay(MethodElement element,
        SwitchValueSet switches, NoOpListener bindingContext) {
        for (MethodOverrideBinding b : methodsList.getItems()) {
            if (b.matchesElement(element, switches, bindingContext)) {
                return b.getDisplay();
            }
        }
        return null;
    }

    public void removeBinding(OverrideBinding binding) {
        if (binding instanceof ClassesOverride) {
            classesList.remove(binding);
        }

        if (binding instanceof MethodOverrideBinding) {
            methodsList.remove(binding);
        }

        if (binding instanceof FieldsOverride) {
            fieldsList.remove(binding);
        }

        if (binding instanceof InheritanceLines) {
            inheritanceLines.remove(binding);
        }

        if (binding instanceof FieldLines) {
            fieldLines.remove(binding);
        }

        if (binding instanceof DependencyLines) {
            dependencyLines.remove(binding);
        }

        notifyListeners(true);
    }

    /**
     * Constructor.
     */
    public OverrideBindingSet(SwitchValueSet switches) {
        classesList = new ManagedList<>("Classes");
        methodsList = new ManagedList<>("Methods");
        fieldsList = new ManagedList<>("Fields");
        inheritanceLines = new ManagedList<>("Inheritance Lines");
        fieldLines = new ManagedList<>("Field Lines");
        dependencyLines = new ManagedList<>("Dependency Lines");
        this.switches = switches;
    }

    /**
     * @return All bindings.
     */
    public List<OverrideBinding> getAllBindings() {
        ArrayList<OverrideBinding> l = new ArrayList<OverrideBinding>();
        l.addAll(classesList.getItems());
        l.addAll(methodsList.getItems());
        l.addAll(fieldsList.getItems());
        l.addAll(fieldLines.getItems());
        l.addAll(inheritanceLines.getItems());
        l.addAll(dependencyLines.getItems());
        return l;
    }

    public void moveBindingUp(final OverrideBinding b) {
        if (b instanceof ClassesOverride) {
            classesList.moveUp((ClassesOverride) b);
        }
        if (b instanceof MethodOverrideBinding) {
            methodsList.moveUp((MethodOverrideBinding) b);
        }
        if (b instanceof FieldsOverride) {
            fieldsList.moveUp((FieldsOverride) b);
        }
        if (b instanceof InheritanceLines) {
            inheritanceLines.moveUp((InheritanceLines) b);
        }
        if (b instanceof FieldLines) {
            fieldLines.moveUp((FieldLines) b);
        }
        if (b instanceof DependencyLines) {
            dependencyLines.moveUp((DependencyLines) b);
        }
    }

    /**
     * Matches a line between two classes.
     * @param start Start class element.
     * @param end End element.
     * @param kind Selector type (dependency, inheritance...)
     * @param switches Active switches.
     * @param bindingContext Context to be used.
     * @return True if this relationship matches any of line elements.
     */
    public boolean matchesLine(ModelElement start, Element end,
        RelationKind kind, SwitchValueSet switches
        , NoOpListener bindingContext) {
    	
    	if (kind == RelationKind.INHERITANCE) 
    		if (inheritanceLines.matchesLineInList(start, end, switches, bindingContext))
    			return true;
        	
        if (kind == RelationKind.DEPENDENCE)
        	if (dependencyLines.matchesLineInList(start, end, switches, bindingContext))
        		return true;
        
        if (kind == RelationKind.ASSOCIATION)
        	if (fieldLines.matchesLineInList(start, end, switches, bindingContext))
        		return true;
        
        return false;
    }

    /**
     * Searches for a display for given element.
     * Tries to match an element with each of bindings. If binding
     *   matches an element it returns it's display.
     *
     * @param element
     *            Element for which we try to get a display.
     * @return Matching display or null if no display was found.
     */
    public ElementDisplay findFieldDisplay(FieldElement element,
        SwitchValueSet switches, NoOpListener bindingContext) {
        for (FieldsOverride b : fieldsList.getItems()) {
            if (b.matchesElement(element, switches, bindingContext)) {
                return b.getStyle();
            }
        }
        return null;
    }

    /**
     * Handles update of a binding.
     * 
     * @see com.renretro.config.swt.override.OverrideBinding.UpdateListener#onBindingChanged
     */
    @Override
    public void onBindingChanged() {
        notifyListeners(false);
    }

    /**
     * Adds new update listener.
     * @param listener Listener to register.
     */
    public void addUpdateListener(UpdateListener listener) {
        updateListeners.add(new WeakReference<UpdateListener>(listener));
    }

    /**
     * Searches for a display for given element.
     * Tries to match an element with each of bindings. If binding
     *   matches an element it returns it's display.
     *
     * @param element
     *            Element for which we try to get a display.
     * @return Matching display or null if no display was found.
     */
    public ClassDisplay findClassDisplay(Element element, SwitchValueSet switches,
         NoOpListener bindingContext) {
        for (ClassesOverride b : classesList.getItems()) {
            if (b.matchesElement(element, switches, bindingContext)) {
                return b.getStyle();
            }
        }
        return null;
    }

    public void clearNamedList(String listName) {
        if (listName.equals("Classes")) {
            classesList.clear();
        }
        if (listName.equals("Methods")) {
            methodsList.clear();
        }
        if (listName.equals("Fields")) {
            fieldsList.clear();
        }
        if (listName.equals("Inheritance Lines")) {
            inheritanceLines.clear();
        }
        if (listName.equals("Field Lines")) {
            fieldLines.clear();
        }
        if (listName.equals("Dependency Lines")) {
            dependencyLines.clear();
        }
        notifyListeners(true);
    }

    /**
     * Finds a display obtained from a set of relationship line bindings.
     * 
     * @param fromType Start relationship element.
     * @param toType End relationship element.
     * @param kind Relationship type.
     * @param switches Switches to check.
     * @param bindingContext Transformation context.
     * @return Matching display or null if none were found.
     */
    public DisplayDetails findLineDisplay(ModelElement fromType,
        Element toType, final RelationKind kind, SwitchValueSet switches
        , final NoOpListener bindingContext) {
        for (FieldLines fl : fieldLines.getItems()) {
            if (kind == RelationKind.ASSOCIATION && fl.matchesDependency(fromType, toType, switches, bindingContext)) {
                return fl.getDisplay();
            }
        }
        for (InheritanceLines fl : inheritanceLines.getItems()) {
            if (kind == RelationKind.INHERITANCE && fl.matchesDependency(fromType, toType, switches, bindingContext)) {
                return fl.getDisplay();
            }
        }
        for (DependencyLines fl : dependencyLines.getItems()) {
            if (kind == RelationKind.DEPENDENCE && fl.matchesDependency(fromType, toType, switches, bindingContext)) {
                return fl.getDisplay();
            }
        }
        return null;
    }

    public void addDefaultBinding(String listName) {
        if (listName.equals("Classes")) {
            classesList.add(new ClassesOverride(this));
        }
        if (listName.equals("Methods")) {
            methodsList.add(new MethodOverrideBinding(this));
        }
        if (listName.equals("Fields")) {
            fieldsList.add(new FieldsOverride(this));
        }
        if (listName.equals("Inheritance Lines")) {
            inheritanceLines.add(new InheritanceLines(this));
        }
        if (listName.equals("Field Lines")) {
            fieldLines.add(new FieldLines(this));
        }
        if (listName.equals("Dependency Lines")) {
            dependencyLines.add(new DependencyLines(this));
        }
        notifyListeners(true);
    }

    /**
     * Checks if any class, method or field binding matches the element.
     * @param element Element to check.
     * @return True if a binding matches given element.
     */
    public boolean matchesElement(ModelElement element, SwitchValueSet switches,
        NoOpListener bindingContext) {
        if (classesList.matchesElementInList(element, switches, bindingContext)) {
            return true;
        }
        if (methodsList.matchesElementInList(element, switches, bindingContext)) {
            return true;
        }
        if (fieldsList.matchesElementInList(element, switches, bindingContext)) {
            return true;
        }
        return false;
    }

    /**
     * Tells if there are active bindings among items in a named list.
     * @param listName Name of the list.
     * @return True if there exist an active binding in a given list.
     */
    public boolean hasActiveBindings(String listName) {
        if (listName.equals("Classes") && classesList.isAnyActive()) {
            return true;
        }
        if (listName.equals("Methods") && methodsList.isAnyActive()) {
            return true;
        }
        if (listName.equals("Fields") && fieldsList.isAnyActive()) {
            return true;
        }
        if (listName.equals("Inheritance Lines") && inheritanceLines.isAnyActive()) {
            return true;
        }
        if (listName.equals("Field Lines") && fieldLines.isAnyActive()) {
            return true;
        }
        if (listName.equals("Dependency Lines") && dependencyLines.isAnyActive()) {
            return true;
        }

        return false;
    }

    public void moveBindingDown(final OverrideBinding b) {
        if (b instanceof ClassesOverride) {
            classesList.moveDown((ClassesOverride) b);
        }
        if (b instanceof MethodOverrideBinding) {
            methodsList.moveDown((MethodOverrideBinding) b);
        }
        if (b instanceof FieldsOverride) {
            fieldsList.moveDown((FieldsOverride) b);
        }
        if (b instanceof InheritanceLines) {
            inheritanceLines.moveDown((InheritanceLines) b);
        }
        if (b instanceof FieldLines) {
            fieldLines.moveDown((FieldLines) b);
        }
        if (b instanceof DependencyLines) {
            dependencyLines.moveDown((DependencyLines) b);
        }

    }

    public void clearAll() {
        classesList.clear();
        methodsList.clear();
        fieldsList.clear();
        inheritanceLines.clear();
        fieldLines.clear();
        dependencyLines.clear();
    }

    public void clearListFlags(String listName) {
        if (listName.equals("Classes")) {
            classesList.deactivateAll();
        }
        if (listName.equals("Methods")) {
            methodsList.deactivateAll();
        }
        if (listName.equals("Fields")) {
            fieldsList.deactivateAll();
        }
        if (listName.equals("Inheritance Lines")) {
            inheritanceLines.deactivateAll();
        }
        if (listName.equals("Field Lines")) {
            fieldLines.deactivateAll();
        }
        if (listName.equals("Dependency Lines")) {
            dependencyLines.deactivateAll();
        }
    }

    public void loadBindings(Map<String, String> settings) {
        String bindingType = settings.get(BINDING_TYPE);
        if (bindingType == null) {
            Logger.warn(Messages.get(""));
            return;
        }

        if (bindingType.equals("Classes")) {
            classesList.add(new ClassesOverride(this, settings));
        }
        if (bindingType.equals("Methods")) {
            methodsList.add(new MethodOverrideBinding(this, settings));
        }
        if (bindingType.equals("Fields")) {
            fieldsList.add(new FieldsOverride(this, settings));
        }
        if (bindingType.equals("Field Lines")) {
            fieldLines.add(new FieldLines(this, settings));
        }
        if (bindingType.equals("Inheritance Lines")) {
            inheritanceLines.add(new InheritanceLines(this, settings));
        }
        if (bindingType.equals("Dependency Lines")) {
            dependencyLines.add(new DependencyLines(this, settings));
        }
    }

    /**
     * Listener of changes in this bindings set.
     *
     */
    public interface UpdateListener {
        /**
         * Is called when something changes.
         * @param structuralChange True if structure of bindings has changed, that
         *        is: bindings are added, removed or moved
         */
        void onUpdate(boolean structuralChange);
    }

    public SwitchValueSet getSwitches() {
        return switches;
    }

    public void notifyListeners(boolean structuralChange) {
        for (Iterator<WeakReference<UpdateListener>> it = updateListeners.iterator(); it
            .hasNext();) {
            UpdateListener l = it.next().get();
            if (l != null) {
                l.onUpdate(structuralChange);
            }
        }
    }
}
