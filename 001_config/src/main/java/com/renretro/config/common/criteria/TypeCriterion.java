/*
 * Tests an Element against the constraints configured for this criterion; a constraint left null
 * is skipped. In matches the order is: the element must be an Element, then the required flag, a
 * matching nested child type, a matching owned member, the name text and attribute rule, the kind,
 * a matching subtype, the top-level flag, and last the superclass's own checks. Each failure is
 * reported to the listener and ends the test; every path ends with onSkip. getName and getKey
 * describe the criterion by the first constraint that is set, in orders that are not the same.
 * collectSwitches walks the referenced criteria to gather their switches.
 */
package com.renretro.config.common.criteria;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.bindings.switches.PatternSwitch;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.elements.ElementFilter;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.core.util.ModelNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.Strings;

/**
 * Element selectors, inclusive of parameter switch related attributes.
 */
class TypeCriterion extends AbstractSelectorNode {

    /**
     * Given to matchNameValue along with the element's fully qualified text.
     */
    private String text;

    /**
     * Three states: null ignores it, true requires isRequired() to be true, false requires it to
     * be false.
     */
    private Boolean required;

    /**
     * A pattern switch that is also handed to matchNameValue, and that collectSwitches adds
     * directly.
     */
    private PatternSwitch attributeRule;

    public static final String EMPTY = "";

    /**
     * Three states like required: true needs no enclosing type, false needs one, null ignores it.
     */
    private Boolean topLevel;

    private CompositeCriterion nestedRule;

    private ElementCriterion childSelector;

    private ElementCriterion descendantSelector;

    /**
     * Compared with getKind() by equals, so a value such as "interface" must be spelled exactly as
     * getKind returns it.
     */
    private String expectedKind;

    @Override
    boolean matches(ModelElement element, SwitchValueSet switches, NoOpListener listener) {
        listener.onDeselect(this);
        try {
            // Fields and methods fail here; only types go on to the later checks.
            if (!(element instanceof Element)) {
                listener.onInfo(Strings.decode(""));
                return false;
            }
            Element association = (Element) element;
            if (required != null) {
                if (required) {
                    if (!association.isRequired()) {
                        listener.onInfo(Strings.decode("")
                            + element.getName()+Strings.decode(""));
                        return false;
                    } else {
                        listener.onAccept(Strings.decode("")
                            + element.getName()+Strings.decode(""));
                    }
                } else {
                    if (association.isRequired()) {
                        listener.onInfo(Strings.decode("")
                            + element.getName()+Strings.decode(""));
                        return false;
                    } else {
                        listener.onAccept(Strings.decode("")
                            + element.getName()+Strings.decode(""));
                    }
                }
            }
            if (childSelector != null) {
                // getChildren gives the nested types only, so deeper types are not searched.
                List<Element> children = association.getChildren();
                Element matched = null;
                for (Element child : children) {
                    if (childSelector.matches(child, switches, listener)) {
                        matched = child;
                        // The first child that matches is enough; the rest are not tested.
                        break;
                    }
                }
                if (matched == null) {
                    listener.onInfo(Strings.decode("")
                        + association.getName()+Strings.decode("")
                        + childSelector.getCode());
                    return false;
                } else {
                    listener.onAccept(Strings.decode("")
                        + association.getName()+Strings.decode("")
                        + childSelector.getCode()+Strings.decode("")
                        + matched.describe(true)+"");
                }
            }
            if (nestedRule != null) {
                ElementFilter filter = new ElementFilter() {
                    @Override
                    public boolean accept(ModelElement element) {
                        return nestedRule.matches(element, switches, listener);
                    }

                    @Override
                    public boolean descend(ModelElement child) {
                        // Returning false here keeps find from going below the element's own
                        // members, and find is also called non-recursively.
                        return false;
                    }
                };
                // The check passes as soon as at least one owned member is accepted by the nested
                // rule.
                if (element.find(false, filter).isEmpty()) {
                    listener.onInfo(Strings.decode("")
                        +nestedRule.getCode());
                    return false;
                }
            }
            if (!matchNameValue(association.getText(), text,
                attributeRule, switches, listener)) {
                listener.onInfo(Strings.decode(""));
                return false;
            }
            if (expectedKind != null) {
                String actual = association.getKind();
                if (!actual.equals(expectedKind)) {
                    listener.onInfo(Strings.decode("")
                        + association.getKind()+Strings.decode("")
                        + expectedKind);
                    return false;
                }
            }
            if (descendantSelector != null) {
                Element selected = null;
                // The loop has no break, so every transitive subtype is tested, and selected ends
                // as the last one that matched; that one is named in the acceptance message.
                for (Element inner : association.getDescendants(true)) {
                    if (descendantSelector.matches(inner, switches, listener)) {
                        selected = inner;
                    }
                }
                if (selected == null) {
                    listener.onInfo(Strings.decode("")
                        + descendantSelector.getCode());
                    return false;
                } else {
                    listener.onAccept(Strings.decode("")
                        + selected.getKind()+Strings.decode("")
                        + descendantSelector.getCode());
                }
            }
            if (topLevel != null) {
                if (topLevel) {
                    if (association.getParent() != null) {
                        listener.onInfo(Strings.decode(""));
                        return false;
                    } else {
                        listener.onAccept(Strings.decode(""));
                    }
                } else {
                    if (association.getParent() == null) {
                        listener.onInfo(Strings.decode(""));
                        return false;
                    } else {
                        listener.onAccept(Strings.decode(""));
                    }
                }
            }
            // Only reached once all of this class's own constraints have passed.
            if (!super.matches(element, switches, listener)) {
                return false;
            }
            return true;
        } finally {
            listener.onSkip(this);
        }
    }

    @Override
    public String getTitle() {
        return EMPTY;
    }

    @Override
    public String getName() {
        // The first constraint that is set chooses the name, in this order; topLevel false and
        // expectedKind fall through to the superclass's name.
        if (required != null) {
            if (required) {
                return Strings.decode("");
            } else {
                return Strings.decode("");
            }
        }
        if (descendantSelector != null) {
            return Strings.decode("")+descendantSelector.getCode()+Strings.decode("");
        }
        if (text != null) {
            return Strings.decode("")+text+"";
        }
        if (attributeRule != null) {
            return Strings.decode("")+attributeRule.getCode()+Strings.decode("");
        }
        if (childSelector != null) {
            return Strings.decode("")+childSelector.getCode()+Strings.decode("");
        }
        if (nestedRule != null) {
            return Strings.decode("")+nestedRule.getCode()+Strings.decode("");
        }
        if (topLevel != null) {
            if (topLevel) {
                return Strings.decode("");
            }
        }
        if (valueSelector != null) {
            return Strings.decode("")+valueSelector.getCode()+Strings.decode("");
        }
        return super.getName();
    }

    @Override
    void collectSwitches(Set<Switch> result, ArrayList<Object> visitedElements) {
        // A criterion already in the list returns at once, adding nothing more.
        if (visitedElements.contains(this)) {
            return;
        }
        if (descendantSelector != null) {
            descendantSelector.collectSwitches(result, visitedElements);
        }
        if (attributeRule != null) {
            result.add(attributeRule);
        }
        if (childSelector != null) {
            childSelector.collectSwitches(result, visitedElements);
        }
        if (nestedRule != null) {
            nestedRule.collectSwitches(result, visitedElements);
        }
        super.collectSwitches(result, visitedElements);
    }

    @Override
    public String getDescription() {
        return Strings.decode("");
    }

    /**
     * A reference attribute with no entry in knownReferences leaves its constraint null, so
     * matches skips that constraint.
     */
    public TypeCriterion(ModelNode configuration, HashMap<String, ConfigElement> knownReferences) {
        super(configuration, knownReferences);
        required = configuration.getBooleanAttribute(Strings.decode(""));
        descendantSelector = (ElementCriterion) knownReferences.get(configuration.getAttribute(Strings.decode("")));
        text = configuration.getAttribute(Strings.decode(""));
        expectedKind = configuration.getAttribute(Strings.decode(""));
        attributeRule = (PatternSwitch) knownReferences.get(configuration.getAttribute(Strings.decode("")));
        childSelector = (ElementCriterion) knownReferences.get(configuration.getAttribute(Strings.decode("")));
        nestedRule = (CompositeCriterion) knownReferences.get(configuration.getAttribute(Strings.decode("")));
        topLevel = configuration.getBooleanAttribute(Strings.decode(""));
    }

    @Override
    public String getKey() {
        // Unlike getName, expectedKind takes part here, while required and topLevel do not.
        if (descendantSelector != null) {
            return Strings.decode("")+descendantSelector.getCode();
        }
        if (text != null) {
            return Strings.decode("")+text;
        }
        if (expectedKind != null) {
            return Strings.decode("")+expectedKind;
        }
        if (attributeRule != null) {
            return Strings.decode("")+attributeRule.getCode();
        }
        if (childSelector != null) {
            return Strings.decode("")+childSelector.getCode();
        }
        if (nestedRule != null) {
            return Strings.decode("")+nestedRule.getCode();
        }
        return super.getKey();
    }

}
