/*
 * Contract for a selector that decides whether a model element matches under the given switch
 * values, reporting to the supplied listener.
 */
package com.renretro.config.common.selector;

import com.renretro.config.common.criteria.FieldFlagCriterion;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.Filter;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.ModelElement;

public interface ClassSelector extends Identified
{
    boolean matches(ModelElement value, SwitchValueSet switchValues,
      NoOpListener listener);

    /**
     * Shared stateless Filter that decides purely by runtime type, so a null argument fails the
     * instanceof test and is rejected.
     */
    public static final Filter FILTER = new Filter()
    {
        @Override
        public boolean accepts(Identified identified)
        {
            return identified instanceof FieldFlagCriterion;
        }
    };

    @Override
    String getCode();
}
