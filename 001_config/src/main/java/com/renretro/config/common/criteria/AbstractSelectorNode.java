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

    protected String name;

    protected NamedSwitch parent;

    protected CompositeCriterion precedingSibling;

    protected PatternSwitch attribute;

    protected List<String> classNames;

    protected ConfigReader lookup;

    protected CompositeCriterion followingSibling;

    protected ElementCriterion valueSelector;

    void collectSwitches(Set<Switch> result, ArrayList<Object> visitedElements) {
        if (visitedElements.contains(this)) {
            return;
        }
        if (parent != null) {
            if (parent.pattern != null) {
                result.add(parent.pattern);
            }
        }
        if (attribute != null) {
            result.add(attribute);
        }
        if (lookup != null) {
            if (lookup.style != null) {
                result.add(lookup.style);
            }
        }
        if (valueSelector != null) {
            valueSelector.collectSwitches(result, visitedElements);
        }
        if (precedingSibling != null) {
            precedingSibling.collectSwitches(result, visitedElements);
        }
        if (followingSibling != null) {
            followingSibling.collectSwitches(result, visitedElements);
        }
        visitedElements.add(this);
    }

    @Override
    public String getName() {
        StringBuilder requirement = new StringBuilder();
        requirement.append(getTitle()+"");
        if (name != null) {
            requirement.append(Strings.decode("")+name+Strings.decode(""));
        }
        if (attribute != null) {
            requirement.append(Strings.decode("")
                + attribute.getCode()+Strings.decode(""));
        }
        if (valueSelector != null) {
            requirement.append(Strings.decode("")
                + valueSelector.getCode()+Strings.decode(""));
        }
        if (parent != null) {
            if (parent.name != null
                || parent.value != null
                || parent.pattern != null) {
                if (parent.name != null) {
                    requirement.append(Strings.decode("")
                        + parent.name+"");
                }
                if (parent.value != null) {
                    requirement.append(Strings.decode("")
                        + parent.value+"");
                }
                if (parent.pattern != null) {
                    requirement.append(Strings.decode("")
                        + parent.pattern.getCode()+"");
                }
            }
        }
        if (precedingSibling != null) {
            requirement.append(Strings.decode("")+precedingSibling.getCode()+Strings.decode(""));
        }
        if (followingSibling != null) {
            requirement.append(Strings.decode("")+followingSibling.getCode()+Strings.decode(""));
        }
        requirement.append(Strings.decode(""));
        return requirement.toString();
    }

    protected boolean matchNameValue(String value, String glob, PatternSwitch pattern,
        SwitchValueSet switches, NoOpListener listener) {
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
        if (attribute != null) {
            return Strings.decode("")+attribute.getCode();
        }
        if (valueSelector != null) {
            return Strings.decode("")
                + valueSelector.getCode();
        }
        if (parent != null) {
            if (parent.name != null) {
                return Strings.decode("")+parent.name;
            }
        }
        if (precedingSibling != null) {
            return Strings.decode("")+precedingSibling.getCode();
        }
        if (followingSibling != null) {
            return Strings.decode("")+followingSibling.getCode();
        }
        if (classNames != null) {
            StringBuilder sb = new StringBuilder();
            for (String className : classNames) {
                sb.append(className+" ");
            }
            return Strings.decode("")+sb.toString();
        }
        return Strings.decode("");
    }

    boolean matches(ModelElement element, SwitchValueSet switches, NoOpListener listener) {
        listener.onDeselect(this);
        try {
            if (parent != null) {
                if (parent.name != null) {
                    boolean matched = false;
                    for (Property property : element.getProperties()) {
                        if (property.getName().equals(parent.name)) {
                            matched = true;
                        }
                    }
                    if (!matched) {
                        listener.onInfo(Strings.decode("")
                            + element.getName()+Strings.decode("")
                            + parent.name+"");
                        return false;
                    }
                }
                if (parent.value != null || parent.pattern != null) {
                    boolean matched = false;
                    for (Property property : element.getProperties()) {
                        if (matchNameValue(property.getValue(), parent.value, parent.pattern,
                            switches, listener)) {
                            matched = true;
                        }
                    }
                    if (!matched) {
                        return false;
                    }
                }
            }
            if (lookup != null) {
                Attribute attribute = null;
                for (Attribute search : element.getAttributes()) {
                    if (search.getName().equals(lookup.label)) {
                        attribute = search;
                    }
                }
                if (attribute == null) {
                    listener.onInfo(Strings.decode("")
                        + element.getName()+Strings.decode("")
                        + lookup.label+"");
                    return false;
                }
                listener.onAccept(Strings.decode("")
                    + element.getName()+Strings.decode("")
                    + lookup.label+"");
                if (lookup.value != null) {
                    boolean matched = false;
                    for (String name : nameArray(attribute)) {
                        if (lookup.value.equals(name)) {
                            matched = true;
                        }
                    }
                    if (!matched) {
                        listener.onInfo(Strings.decode("")
                            + element.getName()+Strings.decode("")
                            + lookup.value+"");
                        return false;
                    }
                    if (lookup.hint != null || lookup.style != null) {
                        boolean valueMatched = false;
                        for (String value : valueArray(attribute)) {
                            if (matchNameValue(value, lookup.hint, lookup.style,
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
                } else if (lookup.hint != null || lookup.style != null) {
                    boolean matched = false;
                    for (Property property : element.getProperties()) {
                        if (matchNameValue(property.getValue(), lookup.hint, lookup.style, switches,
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
            if (name != null || attribute != null) {
                if (!matchNameValue(element.getName(), name, attribute, switches, listener)) {
                    return false;
                }
            }
            // a matching following-sibling criterion rejects the element
            if (followingSibling != null) {
                if (followingSibling.matches(element, switches, listener)) {
                    return false;
                }
            }
            if (precedingSibling != null) {
                if (precedingSibling.matches(element, switches, listener)) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        } finally {
            listener.onSkip(this);
        }
    }

    public AbstractSelectorNode(ModelNode config,
        HashMap<String, ConfigElement> knownReferences) {
        ModelNode p = config.getChild(Strings.decode(""));
        if (p != null) {
            parent = new NamedSwitch(p, knownReferences);
        }
        ModelNode l = config.getChild(Strings.decode(""));
        if (l != null) {
            lookup = new ConfigReader(l, knownReferences);
        }
        classNames = new ArrayList<String>();
        for (ModelNode child : config.getChildrenNamed(Strings.decode(""))) {
            classNames.add(child.getAttribute(Strings.decode("")));
        }
        valueSelector = (ElementCriterion)
            knownReferences.get(config.getAttribute(Strings.decode("")));
        name = config.getAttribute(Strings.decode(""));
        attribute = (PatternSwitch)
            knownReferences.get(config.getAttribute(Strings.decode("")));
        precedingSibling = (CompositeCriterion)
            knownReferences.get(config.getAttribute(Strings.decode("")));
        followingSibling = (CompositeCriterion)
            knownReferences.get(config.getAttribute(Strings.decode("")));
    }

    // values of the attribute's entries
    private static String[] valueArray(Attribute attribute) {
        String[] values = new String[attribute.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = attribute.getValue(i);
        }
        return values;
    }

}
