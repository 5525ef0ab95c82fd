/*
 * Tests a model element against a set of optional criteria read from a configuration node: a
 * required property, an attribute, class names, a referenced value selector, a name or name
 * pattern, and referenced excluded and required composite criteria. The constructor fills each
 * field from child nodes and attributes, resolving referenced criteria through the map of known
 * configuration elements. matches runs the checks in a fixed order, returns false at the first
 * failing one, and reports each step to the listener. collectSwitches gathers the switches
 * reachable from this node and its nested criteria. getName and getKey turn whichever fields are
 * set into text.
 */
package com.renretro.config.common.criteria;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.bindings.switches.PatternSwitch;
import com.renretro.config.common.selector.Labeled;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.config.common.util.Wildcards;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.core.util.ModelNode;
import com.renretro.model.api.util.Attribute;
import com.renretro.model.api.util.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.Strings;

/**
 * Element selectors
 */
abstract class AbstractSelectorNode implements Labeled {

    /**
     * Matched against the element's name as a glob; when set it takes precedence over namePattern.
     */
    protected String name;

    /**
     * Its name requires a property with that exact name, and its value or pattern is tested
     * against the values of the element's properties.
     */
    protected NamedSwitch propertyCriterion;

    protected CompositeCriterion requiredCriterion;

    /**
     * A switch whose code is looked up in the switch value set, and the value found there is used
     * as the glob; it is consulted only when name is null.
     */
    protected PatternSwitch namePattern;

    /**
     * The constructor always assigns a list, possibly empty; the element must have every class
     * listed, so an empty list imposes no requirement.
     */
    protected List<String> classNames;

    /**
     * Its label selects the attribute, its value must be one of that attribute's entry names, and
     * its hint or style is tested against entry or property values.
     */
    protected ConfigReader attributeCriterion;

    /**
     * If this criterion matches, the element is rejected.
     */
    protected CompositeCriterion excludedCriterion;

    protected ElementCriterion valueSelector;

    /**
     * Adds to result every switch used by this node or by its nested criteria. This node is
     * recorded in visitedElements only after its nested criteria have been walked, and a node
     * already recorded returns at once, so its switches are not gathered twice.
     */
    void collectSwitches(Set<Switch> result, ArrayList<Object> visitedElements) {
        if (visitedElements.contains(this)) {
            return;
        }
        // Only the property criterion's pattern is a switch; its name and value are plain text and
        // are not collected.
        if (propertyCriterion != null) {
            if (propertyCriterion.pattern != null) {
                result.add(propertyCriterion.pattern);
            }
        }
        if (namePattern != null) {
            result.add(namePattern);
        }
        if (attributeCriterion != null) {
            // Only the attribute criterion's style is collected, because its label, value and hint
            // are plain text.
            if (attributeCriterion.style != null) {
                result.add(attributeCriterion.style);
            }
        }
        if (valueSelector != null) {
            valueSelector.collectSwitches(result, visitedElements);
        }
        if (requiredCriterion != null) {
            requiredCriterion.collectSwitches(result, visitedElements);
        }
        if (excludedCriterion != null) {
            excludedCriterion.collectSwitches(result, visitedElements);
        }
        visitedElements.add(this);
    }

    @Override
    public String getName() {
        // Starts with getTitle() and then appends one piece for each set field in a fixed order;
        // class names and the attribute criterion are never part of this text.
        StringBuilder requirement = new StringBuilder();
        requirement.append(getTitle()+"");
        if (name != null) {
            requirement.append(Strings.decode("")+name+Strings.decode(""));
        }
        if (namePattern != null) {
            requirement.append(Strings.decode("")
                + namePattern.getCode()+Strings.decode(""));
        }
        if (valueSelector != null) {
            requirement.append(Strings.decode("")
                + valueSelector.getCode()+Strings.decode(""));
        }
        if (propertyCriterion != null) {
            // The property piece is appended only when at least one of the property criterion's
            // name, value or pattern is set.
            if (propertyCriterion.name != null
                || propertyCriterion.value != null
                || propertyCriterion.pattern != null) {
                if (propertyCriterion.name != null) {
                    requirement.append(Strings.decode("")
                        + propertyCriterion.name+"");
                }
                if (propertyCriterion.value != null) {
                    requirement.append(Strings.decode("")
                        + propertyCriterion.value+"");
                }
                if (propertyCriterion.pattern != null) {
                    requirement.append(Strings.decode("")
                        + propertyCriterion.pattern.getCode()+"");
                }
            }
        }
        if (requiredCriterion != null) {
            requirement.append(Strings.decode("")+requiredCriterion.getCode()+Strings.decode(""));
        }
        if (excludedCriterion != null) {
            requirement.append(Strings.decode("")+excludedCriterion.getCode()+Strings.decode(""));
        }
        requirement.append(Strings.decode(""));
        return requirement.toString();
    }

    /**
     * Returns true when value passes the glob or, if glob is null, the switch-supplied glob; when
     * both are null there is nothing to test, so the value is accepted. For example, with glob
     * null, a pattern of code p and switches mapping p to x*, matchesGlob receives x* as the glob
     * and the value as the text to test.
     */
    protected boolean matchNameValue(String value, String glob, PatternSwitch pattern,
        SwitchValueSet switches, NoOpListener listener) {
        // The onDeselect call here is paired with onSkip in the finally block, so the listener
        // sees the closing call on every return path and on exceptions.
        listener.onDeselect(this);
        try {
            if (glob != null) {
                if (Wildcards.matchesGlob(glob, value)) {
                    listener.onAccept(Strings.decode("")
                        + value+Strings.decode("")+glob+"");
                    return true;
                }
                else {
                    listener.onInfo(Strings.decode("")
                        + value+Strings.decode("")+glob+"");
                    return false;
                }
            } else if (pattern != null) {
                String switchValue = switches.get(pattern.getCode());
                // A pattern that has no value in the current switch set counts as a failure, not
                // as a match.
                if (switchValue == null) {
                    listener.onInfo(Strings.decode("")
                        + pattern.getCode()+"");
                    return false;
                } else if (Wildcards.matchesGlob(switchValue, value)) {
                    listener.onAccept(Strings.decode("")
                        + value+Strings.decode("")+switchValue+Strings.decode("")+pattern.getCode());
                    return true;
                } else {
                    listener.onInfo(Strings.decode("")
                        + value+Strings.decode("")+switchValue+Strings.decode("")+pattern.getCode()+"");
                    return false;
                }
            } else {
                return true;
            }
        } finally {
            listener.onSkip(this);
        }
    }

    // names of the attribute's entries
    private static String[] nameArray(Attribute attribute) {
        String[] names = new String[attribute.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = attribute.getName(i);
        }
        return names;
    }

    @Override
    public String getKey() {
        if (name != null) {
            return Strings.decode("")+name;
        }
        if (namePattern != null) {
            return Strings.decode("")+namePattern.getCode();
        }
        if (valueSelector != null) {
            return Strings.decode("")
                + valueSelector.getCode();
        }
        if (propertyCriterion != null) {
            if (propertyCriterion.name != null) {
                return Strings.decode("")+propertyCriterion.name;
            }
        }
        if (requiredCriterion != null) {
            return Strings.decode("")+requiredCriterion.getCode();
        }
        if (excludedCriterion != null) {
            return Strings.decode("")+excludedCriterion.getCode();
        }
        if (classNames != null) {
            StringBuilder sb = new StringBuilder();
            // Each class name is followed by a space, so the text ends with a trailing space.
            for (String className : classNames) {
                sb.append(className+" ");
            }
            return Strings.decode("")+sb.toString();
        }
        return Strings.decode("");
    }

    /**
     * Applies the checks in the order property, attribute, class names, value selector, name,
     * excluded, required, and returns false at the first one that fails. Each call is bracketed by
     * onDeselect and onSkip, just as matchNameValue is.
     */
    boolean matches(ModelElement element, SwitchValueSet switches, NoOpListener listener) {
        listener.onDeselect(this);
        try {
            if (propertyCriterion != null) {
                if (propertyCriterion.name != null) {
                    boolean matched = false;
                    // The loop does not stop early; one property with an equal name is enough.
                    for (Property property : element.getProperties()) {
                        if (property.getName().equals(propertyCriterion.name)) {
                            matched = true;
                        }
                    }
                    if (!matched) {
                        listener.onInfo(Strings.decode("")
                            + element.getName()+Strings.decode("")
                            + propertyCriterion.name+"");
                        return false;
                    }
                }
                // The value or pattern is tested against every property's value, not only the one
                // whose name matched, so the name and the value may be satisfied by different
                // properties. Each test also reports to the listener, giving one report per
                // property.
                if (propertyCriterion.value != null || propertyCriterion.pattern != null) {
                    boolean matched = false;
                    for (Property property : element.getProperties()) {
                        if (matchNameValue(property.getValue(), propertyCriterion.value, propertyCriterion.pattern,
                            switches, listener)) {
                            matched = true;
                        }
                    }
                    if (!matched) {
                        return false;
                    }
                }
            }
            if (attributeCriterion != null) {
                Attribute attribute = null;
                // With no break, the last attribute whose name equals the label is the one kept.
                for (Attribute search : element.getAttributes()) {
                    if (search.getName().equals(attributeCriterion.label)) {
                        attribute = search;
                    }
                }
                if (attribute == null) {
                    listener.onInfo(Strings.decode("")
                        + element.getName()+Strings.decode("")
                        + attributeCriterion.label+"");
                    return false;
                }
                listener.onAccept(Strings.decode("")
                    + element.getName()+Strings.decode("")
                    + attributeCriterion.label+"");
                if (attributeCriterion.value != null) {
                    boolean matched = false;
                    // The required value must equal one of the attribute's entry names exactly.
                    for (String name : nameArray(attribute)) {
                        if (attributeCriterion.value.equals(name)) {
                            matched = true;
                        }
                    }
                    if (!matched) {
                        listener.onInfo(Strings.decode("")
                            + element.getName()+Strings.decode("")
                            + attributeCriterion.value+"");
                        return false;
                    }
                    // The hint or style is tested against the values of all the attribute's
                    // entries, not only the entry whose name matched.
                    if (attributeCriterion.hint != null || attributeCriterion.style != null) {
                        boolean valueMatched = false;
                        for (String value : valueArray(attribute)) {
                            if (matchNameValue(value, attributeCriterion.hint, attributeCriterion.style,
                                switches, listener)) {
                                valueMatched = true;
                            }
                        }
                        if (!valueMatched) {
                            listener.onInfo(Strings.decode("")
                                + element.getName()+Strings.decode(""));
                            return false;
                        }
                    }
                } else if (attributeCriterion.hint != null || attributeCriterion.style != null) {
                    boolean matched = false;
                    for (Property property : element.getProperties()) {
                        if (matchNameValue(property.getValue(), attributeCriterion.hint, attributeCriterion.style, switches,
                            listener)) {
                            matched = true;
                        }
                    }
                    if (!matched) {
                        return false;
                    }
                }
            }
            if (classNames != null) {
                // Every listed class is required, and the first one missing fails the element.
                for (String className : classNames) {
                    if (!element.hasClass(className)) {
                        listener.onInfo(Strings.decode("")
                            + element.getName()+Strings.decode("")
                            + className+"");
                        return false;
                    }
                }
            }
            if (valueSelector != null) {
                if (!valueSelector.matches(element, switches, listener)) {
                    return false;
                }
            }
            // Only tested when a name or a name pattern is configured; matchNameValue gives name
            // precedence over the pattern.
            if (name != null || namePattern != null) {
                if (!matchNameValue(element.getName(), name, namePattern, switches, listener)) {
                    return false;
                }
            }
            // a matching excluded criterion rejects the element
            if (excludedCriterion != null) {
                if (excludedCriterion.matches(element, switches, listener)) {
                    return false;
                }
            }
            if (requiredCriterion != null) {
                // When a required criterion is present, its result alone decides the outcome of
                // this final check.
                if (requiredCriterion.matches(element, switches, listener)) {
                    return true;
                } else {
                    return false;
                }
            }
            // Every configured check passed, or none was configured.
            return true;
        } finally {
            listener.onSkip(this);
        }
    }

    /**
     * Criteria given as attribute text are resolved by looking that text up in knownReferences.
     * When there is no mapping, the field stays null and matches skips that check. A mapped
     * element of a different type makes the cast throw ClassCastException.
     */
    public AbstractSelectorNode(ModelNode config,
        HashMap<String, ConfigElement> knownReferences) {
        ModelNode p = config.getChild(Strings.decode(""));
        if (p != null) {
            propertyCriterion = new NamedSwitch(p, knownReferences);
        }
        ModelNode l = config.getChild(Strings.decode(""));
        if (l != null) {
            attributeCriterion = new ConfigReader(l, knownReferences);
        }
        // One class name is added for each matching child node, taken from that child's attribute.
        classNames = new ArrayList<String>();
        for (ModelNode child : config.getChildrenNamed(Strings.decode(""))) {
            classNames.add(child.getAttribute(Strings.decode("")));
        }
        valueSelector = (ElementCriterion)
            knownReferences.get(config.getAttribute(Strings.decode("")));
        name = config.getAttribute(Strings.decode(""));
        namePattern = (PatternSwitch)
            knownReferences.get(config.getAttribute(Strings.decode("")));
        requiredCriterion = (CompositeCriterion)
            knownReferences.get(config.getAttribute(Strings.decode("")));
        excludedCriterion = (CompositeCriterion)
            knownReferences.get(config.getAttribute(Strings.decode("")));
    }

    // values of the attribute's entries
    private static String[] valueArray(Attribute attribute) {
        // Walks the same index order as nameArray, so values[i] and names[i] belong to the same
        // entry.
        String[] values = new String[attribute.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = attribute.getValue(i);
        }
        return values;
    }

}
