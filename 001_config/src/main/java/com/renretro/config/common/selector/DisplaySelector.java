/*
 * Contract for a selector that, besides identity and switch access, supplies per-element display
 * data: a label, decoration, border and theme styles, qualifier modes, and visibility and enabled
 * flags. Each element-specific method also takes the current switch values and a listener, so an
 * implementation can base its result on the active switches and report through the listener.
 */
package com.renretro.config.common.selector;

import com.renretro.config.common.display.BorderStyle;
import com.renretro.config.common.display.Decoration;
import com.renretro.config.common.display.ThemeStyle;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.Filter;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.elements.FieldElement;
import com.renretro.model.api.elements.MethodElement;

import java.util.Set;

/**
 * Selects elements of the data model and configures how they are displayed
 * (label, style, visibility).
 */
public interface DisplaySelector extends SwitchSelector, Identified
{
    /**
     * Accepts an Identified exactly when it implements DisplaySelector; null fails the instanceof
     * test.
     */
    public static final Filter FILTER = new Filter()
    {
        @Override
        public boolean accepts(Identified identified)
        {
            return identified instanceof DisplaySelector;
        }
    };

    boolean isVisible();

    String getLabel(Element element,
      SwitchValueSet switchValues, NoOpListener reportHandler);

    BorderStyle buildDisplay(ModelElement member,
      Element type, RelationKind relationKind,
      SwitchValueSet switchValues, NoOpListener listener);

    boolean isEnabled();

    /**
     * getId, getCode and getDescription are declared both by SwitchSelector and through Identified
     * with the same signatures, so one implementation of each satisfies both parents.
     */
    @Override
    String getId();

    Decoration getStyle(Element element,
      SwitchValueSet switchValues, NoOpListener listener);

    QualifierMode getQualifier();

    QualifierMode getLineQualifier();

    ThemeStyle render(FieldElement field,
      SwitchValueSet switchValues, NoOpListener noOpListener);

    ThemeStyle renderValue(MethodElement ele,
      SwitchValueSet switchValues, NoOpListener noOpListener);

    @Override
    Set<? extends Switch> getSwitches();

}
