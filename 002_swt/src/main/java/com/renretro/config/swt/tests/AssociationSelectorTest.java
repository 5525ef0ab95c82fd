/*
 * Loads a configuration view and builds an owner element, then collects its child elements and one
 * attribute by name, and every collected name is asserted as found before any selector is used. A
 * series of blocks follows. Each block calls selectConfig, fetches an association selector by name
 * from the same view, casts it to AssociationSelector, and asserts which collected children it
 * accepts and which it rejects under switchConfig and BindingContext.DEFAULT. The last block
 * checks the child flagged as default. getSchemaPath is overridden to return a fixed string.
 */
package com.renretro.config.swt.tests;

import com.renretro.config.common.ConfigurationView;
import com.renretro.config.common.selector.AssociationSelector;
import com.renretro.config.common.util.BindingContext;
import com.renretro.model.ModelFactory;
import com.renretro.model.api.elements.Attribute;
import com.renretro.model.api.elements.ChildElement;
import com.renretro.model.api.elements.Element;

/**
 * Tests the association selector
 *
 */
public class AssociationSelectorTest extends ConfigTestBase{

  /**
   * some test cases for selection of associations
   * @throws Exception if test fails
   */
  public void testSelectorCases() throws Exception {
    // The view is created once and kept for the whole test, so every selector below comes from
    // this one instance.
    ConfigurationView configView = loadConfig(unnamed.a.a(""));
    assertTrue(configView != null);
   
    Element owner = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue (owner != null);
    
    // All references start as null so that the asserts after the loop can tell when no child
    // carries a given name.
    ChildElement link1=null, link2=null, link3=null, link4 = null;
    ChildElement link5 = null, link6 = null, link7 = null;
    ChildElement link8 = null, f1 = null, f2 = null, f3 = null;
    ChildElement f4 = null, f5 = null, defaultAssoc=null;
    Attribute attr1=null;
    
    // Each child is compared against every name with separate ifs rather than else-if, so one
    // child may fill more than one variable, and if several children share a name the last one in
    // iteration order is kept.
    for (ChildElement element : owner.getChildElements()  ) {
      // defaultAssoc takes the last child whose isDefault is true; it is not asserted here, so it
      // stays null if no child is flagged.
      if (element.isDefault()) {
        defaultAssoc = element;
      }
      if (element.getName().equals(unnamed.a.a(""))) 
        link1 = element;
      if (element.getName().equals(unnamed.a.a(""))) 
        link2 = element;
      if (element.getName().equals(unnamed.a.a(""))) 
        link3 = element;
      if (element.getName().equals(unnamed.a.a(""))) 
        link4 = element;
      if (element.getName().equals(unnamed.a.a(""))) 
        link5 = element;
     if (element.getName().equals(unnamed.a.a(""))) 
        link6 = element;
     if (element.getName().equals(unnamed.a.a(""))) 
        link7 = element;
     if (element.getName().equals(unnamed.a.a(""))) 
       link8 = element;
     if (element.getName().equals(unnamed.a.a(""))) 
       f1 = element;
     if (element.getName().equals(unnamed.a.a(""))) 
       f2 = element;
     if (element.getName().equals(unnamed.a.a(""))) 
       f3 = element;
     if (element.getName().equals(unnamed.a.a(""))) 
       f4 = element;
     if (element.getName().equals(unnamed.a.a(""))) 
       f5 = element;
    }
    
    // These checks cover every variable filled by the loop except link7 and defaultAssoc, which
    // are only used later.
    assertTrue (link1 != null);
    assertTrue (link2 != null);
    assertTrue (link3 != null);
    assertTrue (link4 != null);
    assertTrue (link5 != null);
    assertTrue (link6 != null);
    assertTrue (f2 != null);
    assertTrue (f3 != null);
    assertTrue (f4 != null);
    assertTrue (f1 != null);
    assertTrue (link8 != null);
    assertTrue (f5 != null);
    
    // Attributes are scanned the same way as the children; the last attribute with the matching
    // name is kept.
    for (Attribute attribute : owner.getAttributes() ) {
     if (attribute.getName().equals(unnamed.a.a("")))  
       attr1 = attribute;
    }
    assertTrue (attr1 != null);
    
    // Every block keeps the same order: select a configuration first, then fetch the selector, so
    // each lookup runs after that selection; then it asserts one accepted child and one rejected
    // child.
    selectConfig(unnamed.a.a(""));
    // If the view returned a selector of another type, the cast would throw ClassCastException and
    // fail the test before the null check; a null result passes the cast and is caught by the next
    // assert.
    AssociationSelector selector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (selector != null);
    assertTrue (selector.matches(link2, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(link1, switchConfig, BindingContext.DEFAULT));
    
    selectConfig(unnamed.a.a(""));
    selector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (selector != null);
    assertTrue (selector.matches(link3, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(link1, switchConfig, BindingContext.DEFAULT));
    
  
    selectConfig(unnamed.a.a(""));
    selector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (selector != null);
    assertTrue (selector.matches(link4, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(link5, switchConfig, BindingContext.DEFAULT));
    
    selectConfig(unnamed.a.a(""));
    selector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (selector != null);
    assertTrue (selector.matches(link6, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(link5, switchConfig, BindingContext.DEFAULT));
    
    
    selectConfig(unnamed.a.a(""));
    selector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (selector != null);
    assertTrue (selector.matches(f1, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(link5, switchConfig, BindingContext.DEFAULT));
    
    selectConfig(unnamed.a.a(""));
    selector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (selector != null);
    assertTrue (selector.matches(link7, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(link5, switchConfig, BindingContext.DEFAULT));
    
    selectConfig(unnamed.a.a(""));
    selector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (selector != null);
    assertTrue (selector.matches(link8, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(link5, switchConfig, BindingContext.DEFAULT));
    
    
    selectConfig(unnamed.a.a(""));
    // link11 and link12 are not taken from the loop but fetched from the owner by name plus a
    // one-element string array, and both must be accepted by the same selector.
    ChildElement link11 = owner.getChildElement(unnamed.a.a(""), new String[]{unnamed.a.a("")});
    assertTrue (link11 != null);
    ChildElement link12 = owner.getChildElement(unnamed.a.a(""), new String[]{unnamed.a.a("")});
    assertTrue (link12 != null);
    selector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (selector != null);
    assertTrue (selector.matches(link11, switchConfig, BindingContext.DEFAULT));
    assertTrue (selector.matches(link12, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(link5, switchConfig, BindingContext.DEFAULT));
    
    selectConfig(unnamed.a.a(""));
    selector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (selector != null);
    assertTrue (selector.matches(f2, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(link5, switchConfig, BindingContext.DEFAULT));
    
    selectConfig(unnamed.a.a(""));
    selector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (selector != null);
    assertTrue (selector.matches(f3, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(link5, switchConfig, BindingContext.DEFAULT));
    
    selectConfig(unnamed.a.a(""));
    selector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (selector != null);
    assertTrue (selector.matches(f4, switchConfig, BindingContext.DEFAULT));
    // This selector must accept two children, f4 and link5, while earlier blocks used link5 as the
    // rejected case; it must still reject link7 and f5.
    assertTrue (selector.matches(link5, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(link7, switchConfig, BindingContext.DEFAULT));
    assertTrue (!selector.matches(f5, switchConfig, BindingContext.DEFAULT));
    
    
    // The default selector gets its own variable; it must accept the child found through isDefault
    // and reject link7.
    selectConfig(unnamed.a.a(""));
    AssociationSelector defaultSelector = (AssociationSelector)
      configView.getAssociationSelector( unnamed.a.a(""));
    assertTrue (defaultSelector != null);
    assertTrue (defaultSelector.matches(defaultAssoc, switchConfig, BindingContext.DEFAULT));
    assertTrue (!defaultSelector.matches(link7, switchConfig, BindingContext.DEFAULT));
    
  }

  
  
  /**
   * Returns a fixed string in place of the base class's schema path.
   */
  @Override
  protected String getSchemaPath() {
    return unnamed.a.a("");
  }

}
