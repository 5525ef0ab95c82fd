/*
 * Contract for a selector that matches an element under the given switch values, reporting to a
 * listener. It also exposes its switches and a selector label.
 */
package com.renretro.config.common.selector;

import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.Filter;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.model.api.elements.Element;

import java.util.Set;

public interface ElementSelector extends Identified
{

  boolean matches(Element value, SwitchValueSet switchValues, NoOpListener listener);

  Set<Switch> getSwitches();

  /**
   * This is an interface field, so it is implicitly public static final; it accepts only
   * ElementSelector instances.
   */
  Filter FILTER = new Filter()
  {

    @Override
    public boolean accepts(Identified identified)
    {
      return identified instanceof ElementSelector;
    }
  };

  @Override
  String getId();

  String getSelectorLabel();

}
