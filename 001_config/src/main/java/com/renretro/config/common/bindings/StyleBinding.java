/*
 * Chooses how model elements and the lines between them are displayed. It searches this binding's
 * own child bindings in list order and, when none matches, asks the parent binding named in the
 * model, so a lookup walks up the chain until a binding matches or the chain ends with null.
 * resolveTargets must run first, because it sets the parent and builds the element and line lists
 * that every lookup iterates. Each lookup brackets its work with listener.onDeselect and
 * listener.onSkip. Scalar settings such as visibility and qualifiers fall back along the same
 * chain to hard-coded defaults at its top.
 */
package com.renretro.config.common.bindings;

import com.renretro.config.common.palette.DefaultTheme;
import com.renretro.config.common.display.BorderStyle;
import com.renretro.config.common.display.Decoration;
import com.renretro.config.common.display.ThemeStyle;
import com.renretro.config.common.selector.DisplaySelector;
import com.renretro.config.common.selector.RelationKind;
import com.renretro.config.common.selector.QualifierMode;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.FieldElement;
import com.renretro.model.api.elements.MethodElement;
import com.renretro.model.api.elements.Element;
import com.renretro.core.util.ModelNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.StringDecoder;

/**
 * {@link StyleBinding} selects the display of elements and lines, falling back to its parent binding.
 * 
 *
 */
public class StyleBinding extends ConfigElement implements DisplaySelector {
	
    //returned by getStyle when no type node is given.
    private DefaultTheme nullDisplay = new DefaultTheme();
	
	
    /**
     * Set by resolveTargets from the name map; null marks the top of the fallback chain.
     */
    private StyleBinding parent;
    /**
     * Lazily built cache of the switches from this binding and its ancestors; being transient,
     * Java serialization skips it.
     */
    private transient Set<Switch> switchSet;

    /**
     * Type, method and field bindings in the order resolveTargets adds them; lookups filter by
     * subclass and return the first match.
     */
    private List<SwitchedElement> elementBindings;
    private List<LineBinding> lineBindings;
    /**
     * A null value in these settings means unset here, so the getter defers to the parent.
     */
    private Boolean visible;
    private Boolean hidden;
    private QualifierMode qualifier;
    private QualifierMode lineQualifier;
    private String id;

    public static final String EMPTY = "";

  
    /**
     * Reads optional settings from the node; QualifierMode.valueOf throws IllegalArgumentException
     * if an attribute holds text that is not an enum constant name.
     */
    public StyleBinding(ModelNode node) {
        super(node);
        if (node.getAttribute(StringDecoder.decode("")) != null) {
            qualifier = QualifierMode.valueOf(node.getAttribute(StringDecoder.decode("")));
        }
        if (node.getAttribute(StringDecoder.decode("")) != null) {
            lineQualifier = QualifierMode.valueOf(node.getAttribute(StringDecoder.decode("")));
        }
        hidden = node.getBooleanAttribute(StringDecoder.decode(""));
        visible = node.getBooleanAttribute(StringDecoder.decode(""));
        id = node.getAttribute(StringDecoder.decode(""));
    }

    @Override
    public Set<? extends Switch> getSwitches() {
        // Built on the first call only; later calls return the same set even if the bindings
        // change.
        if (switchSet == null) {
            ArrayList<Object> collected = new ArrayList<>();
            switchSet = new HashSet<>();
            // The visited list lets collectSwitches stop if the parent chain loops back on itself.
            this.collectSwitches(switchSet, collected);
        }
        return switchSet;
    }

    @Override
    public boolean isVisible() {
        // Example: if this binding leaves visible unset and its parent sets it to false, the
        // parent's false is returned; if no binding in the chain sets it, the result is true.
        if (visible != null) {
            return visible;
        } else if (parent != null) {
            return parent.isVisible();
        }
        return true;
    }

    @Override
    public boolean isEnabled() {
        // Reads the hidden setting, then the parent's, and yields false when no binding in the
        // chain sets it.
        if (hidden != null) {
            return hidden;
        } else if (parent != null) {
            return parent.isEnabled();
        }
        return false;
    }

    @Override
    public String getId() {
        if (id == null) {
            // Falls back to a fixed default when the node had no id attribute.
            return StringDecoder.decode("");
        }
        return id;
    }

    @Override
    public BorderStyle buildDisplay(ModelElement member, Element type, RelationKind relationKind, 
    		SwitchValueSet switchValues, NoOpListener listener) {
    	
        // Paired with onSkip in the finally block, so the listener gets balanced calls even on
        // early return or exception; a parent fallback nests another pair inside this one.
        listener.onDeselect(this);
        try {
            listener.onDebug(StringDecoder.decode("") + member.getName() + StringDecoder.decode("") + type.getName() + StringDecoder.decode("") + relationKind.name());

            // The first line binding that matches supplies the style, so an earlier binding
            // shadows later ones.
            for (LineBinding b : lineBindings) {
                if (b.matches(member, type, relationKind, switchValues, listener)) {
                    return b.elementStyle;
                }
            }
            if (parent != null) {
                listener.onDebug(StringDecoder.decode("") + parent.getName() + "");
                return parent.buildDisplay(member, type, relationKind, switchValues, listener);
            }
            
            // Null means neither this binding nor any ancestor matched.
            return null;
        } finally {
            listener.onSkip(this);
        }
    
    }

    @Override
    public QualifierMode getQualifier() {
        if (qualifier != null) {
            return qualifier;
        }
        if (parent != null) {
            return parent.getQualifier();
        }
        // QUALIFIED is the default when no binding in the chain sets a qualifier.
        return QualifierMode.QUALIFIED;
    }

    @Override
    public QualifierMode getLineQualifier() {
        if (lineQualifier != null) {
            return lineQualifier;
        }
        if (parent != null) {
            return parent.getLineQualifier();
        }
        return QualifierMode.QUALIFIED;
    }

    @Override
    public ThemeStyle render(FieldElement fieldNode, SwitchValueSet switchValues, NoOpListener listener) {
        listener.onDeselect(this);
        try {
            listener.onDebug(StringDecoder.decode("") + fieldNode.getName() + "");
            // Only FieldBinding entries are considered; the first one that matches the field
            // decides.
            for (SwitchedElement binding : elementBindings) {
                if (binding instanceof FieldBinding) {
                    if (binding.matches(fieldNode, switchValues, listener)) {
                        return ((FieldBinding) binding).getDisplayStyle();
                    }
                }
            }
            if (parent != null) {
                listener.onDebug(StringDecoder.decode("") + parent.getName() + "");
                return parent.render(fieldNode, switchValues, listener);
            }
            return null;
        } finally {
            listener.onSkip(this);
        }
    }

    @Override
    public ThemeStyle renderValue(MethodElement methodNode, SwitchValueSet switchValues, NoOpListener listener) {
        listener.onDeselect(this);
        try {
            listener.onDebug(StringDecoder.decode("") + methodNode.getName() + "");
            // Same search as render, but restricted to MethodBinding entries.
            for (SwitchedElement binding : elementBindings) {
                if (binding instanceof MethodBinding) {
                    if (binding.matches(methodNode, switchValues, listener)) {
                        return ((MethodBinding) binding).getDisplayStyle();
                    }
                }
            }
            if (parent != null) {
                listener.onDebug(StringDecoder.decode("") + parent.getName() + "");
                return parent.renderValue(methodNode, switchValues, listener);
            }
            return null;
        } finally {
            listener.onSkip(this);
        }
    }

    @Override
    public Decoration getStyle(Element node, SwitchValueSet switchValues, NoOpListener listener) {
        listener.onDeselect(this);
        try {
            // A null node returns the shared default theme without consulting the bindings or the
            // parent.
            if (node == null) {
                listener.onInfo(StringDecoder.decode(""));
                return this.nullDisplay;
            }
            listener.onDebug(StringDecoder.decode("") + node.getName() + "");

            // Only TypeBinding entries are considered, here and in getLabel, so both methods
            // search the same bindings.
            for (SwitchedElement binding : elementBindings) {
                if (binding instanceof TypeBinding) {
                    TypeBinding b = (TypeBinding) binding;
                    if (b.matches(node, switchValues, listener)) {
                        return b.getDisplayStyle();
                    }
                }
            }

            if (parent != null) {
                listener.onDebug(StringDecoder.decode("") + parent.getName() + "");
                return parent.getStyle(node, switchValues, listener);
            }
            return null;
        } finally {
            listener.onSkip(this);
        }
    }

    @Override
    public String getLabel(Element node, SwitchValueSet switchValues, NoOpListener listener) {
        listener.onDeselect(this);
        try {
            if (node == null) {
                // Unlike getStyle, a null node yields a fixed string rather than a default theme
                // object.
                return StringDecoder.decode("");
            }
            listener.onDebug(StringDecoder.decode("") + node.getName() + "");

            for (SwitchedElement binding : elementBindings) {
                if (binding instanceof TypeBinding) {
                    TypeBinding b = (TypeBinding) binding;
                    if (b.matches(node, switchValues, listener)) {
                        return b.getSelectorLabel();
                    }
                }
            }
            if (parent != null) {
                listener.onDebug(StringDecoder.decode("") + parent.getName() + "");
                return parent.getLabel(node, switchValues, listener);
            }
            return null;
        } finally {
            listener.onSkip(this);
        }
    }

    /**
     * Adds the switches from every element and line binding, then recurses into the parent;
     * collectedSoFar records visited bindings so a cyclic parent chain ends. It iterates both
     * binding lists, so resolveTargets must have run.
     */
    void collectSwitches(Set<Switch> collected, ArrayList<Object> collectedSoFar) {
        if (!collectedSoFar.contains(this)) {
            for (SwitchedElement b : elementBindings) {
                b.collectSwitches(collected);
            }
            for (LineBinding b : lineBindings) {
                b.collectSwitches(collected);
            }
            collectedSoFar.add(this);
            if (parent != null) {
                parent.collectSwitches(collected, collectedSoFar);
            }
        }
    }

    @Override
    public void resolveTargets(HashMap<String, ConfigElement> names2Switch) {
        super.resolveTargets(names2Switch);
        // The cast throws ClassCastException if the referenced name maps to another kind of
        // ConfigElement; a name absent from the map leaves parent null.
        parent = (StyleBinding) names2Switch.get(model.getAttribute(StringDecoder.decode("")));
        // The lists are rebuilt on each call, and the order of these loops sets match priority:
        // type, then method, then field bindings.
        elementBindings = new ArrayList<>();
        for (ModelNode tb : model.getChildrenNamed("")) {
            elementBindings.add(new TypeBinding(tb, names2Switch));
        }
        for (ModelNode tb : model.getChildrenNamed("")) {
            elementBindings.add(new MethodBinding(tb, names2Switch));
        }
        for (ModelNode tb : model.getChildrenNamed("")) {
            elementBindings.add(new FieldBinding(tb, names2Switch));
        }

        // Dependence lines are tried before inheritance lines, and those before field lines.
        lineBindings = new ArrayList<>();
        for (ModelNode tb : model.getChildrenNamed("")) {
            lineBindings.add(new DependencyLine(tb, names2Switch));
        }
        for (ModelNode tb : model.getChildrenNamed("")) {
            lineBindings.add(new InheritanceLineBinding(tb, names2Switch));
        }
        for (ModelNode tb : model.getChildrenNamed("")) {
            lineBindings.add(new FieldLineBinding(tb, names2Switch));
        }
    }

	@Override
	public String getTitle() {
		return EMPTY;
	}

	@Override
	public String getDescription() {
		return StringDecoder.decode("");
	}
	
}
