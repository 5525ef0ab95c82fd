/*
 * Exercises element selectors and display resolvers taken from the ConfigurationView held by the
 * plugin Activator. The tests create model elements with ModelFactory, look up a selector or
 * resolver by name, and assert match results or resolved text and color. Most tests call
 * selectConfig first, but testSelectorSingle and testSelectorMatches do not select a configuration
 * before their lookups. testSchemaValidation finds two bundle resources through FileLocator,
 * compiles the first as an XML schema and validates the second against it, and any validation
 * error is thrown out of the test.
 */
package com.renretro.config.swt.tests;

import com.renretro.config.common.ConfigurationView;
import com.renretro.config.common.display.ClassDisplay;
import com.renretro.config.common.display.Display2;
import com.renretro.config.common.display.DisplayDetails;
import com.renretro.config.common.selector.DisplayResolver;
import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.selector.SelectorKind;
import com.renretro.config.common.switches.SwitchOptions;
import com.renretro.config.common.util.BindingContext;
import com.renretro.config.swt.Activator;
import com.renretro.model.ModelFactory;
import com.renretro.model.api.elements.Attribute;
import com.renretro.model.api.elements.ChildElement;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.util.Color;

import java.io.File;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * Tests element selector functions.
 */
public class ElementSelectorTest extends ConfigTestBase{


  /**
   * Tests the association display
   */
  public void testAssociationDisplay() {
    selectConfig(unnamed.a.a(""));
    Element en1 = ModelFactory.createElement("", unnamed.a.a(""));
    Element ae1 = ModelFactory.createElement("", unnamed.a.a(""));
    Element ae2 = ModelFactory.createElement("", unnamed.a.a(""));
    // attr1 and attr2 are looked up by different names, and neither result is null-checked before
    // it is passed to resolve.
    Attribute attr1 = en1.getAttribute(unnamed.a.a(""));
    Attribute attr2 = en1.getAttribute("");
    
    DisplayResolver resolver = Activator.getDefault().getConfigurationView().getDisplayResolver(unnamed.a.a(""));
    // The ASSOCIATION form of resolve takes both an attribute and a target element. The color from
    // getStyle().getColor(true) is compared with equals against a freshly built Color, so the
    // assertion passes only if Color compares by value.
    DisplayDetails title = resolver.resolve(attr1, ae1, SelectorKind.ASSOCIATION, new SwitchOptions(), BindingContext.DEFAULT);
    assertTrue(title.getStyle().getColor(true).equals( new Color(unnamed.a.a(""))));
    // The second pair resolves against ae2 rather than ae1, so each attribute is checked with its
    // own target element.
    title = resolver.resolve(attr2, ae2, SelectorKind.ASSOCIATION, new SwitchOptions(), BindingContext.DEFAULT);
    assertTrue(title.getStyle().getColor(true).equals( new Color(unnamed.a.a(""))));    
  }
  
  
  /**
   * Tests matching of single elements
   */
  public void testSelectorSingle() {
    // No configuration is selected here; the view is used in whatever state it already has.
    ConfigurationView configView = Activator.getDefault().getConfigurationView();
    Element en1 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue (en1 != null);
    ElementSelector selector = configView.getElementSelector(unnamed.a.a(""));
    assertTrue (selector.matches(en1, new SwitchOptions(), BindingContext.DEFAULT));
    
    Element en2 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue (en2 != null);
    // The second selector is reused for both en2 and en3: en2 must be accepted and en3 rejected.
    selector = configView.getElementSelector(unnamed.a.a(""));
    assertTrue (selector != null);

    assertTrue ( (selector.matches(en2, new SwitchOptions(), BindingContext.DEFAULT)));
    Element en3= ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue ( (!selector.matches(en3, new SwitchOptions(), BindingContext.DEFAULT)));
  }  
  
  /**
   * tests the matching fuctions of selectors.
   * @throws Exception if test fails
   */
  public void testSelectorMatches() throws Exception {
    ConfigurationView configView = Activator.getDefault().getConfigurationView();
    // One selector is reused for five elements; the first four must be accepted and only en5
    // rejected.
    ElementSelector selector = configView.getElementSelector(unnamed.a.a(""));
    Element en2 = ModelFactory.createElement("", "");
    assertTrue ( (selector.matches(en2, new SwitchOptions(), BindingContext.DEFAULT)));

    Element en1 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue ( (selector.matches(en1, new SwitchOptions(), BindingContext.DEFAULT)));

    Element en3 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue (en3 != null);
    assertTrue ( (selector.matches(en3, new SwitchOptions(), BindingContext.DEFAULT)));

    Element en4 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue ( (selector.matches(en4, new SwitchOptions(), BindingContext.DEFAULT)));

    Element en5 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue (!selector.matches(en5, new SwitchOptions(), BindingContext.DEFAULT));
  }
  
  /**
   * tests if the configuration view is proerly created
   */
  public void testConfigurationView() {
    selectConfig(unnamed.a.a(""));
    ConfigurationView configView = Activator.getDefault().getConfigurationView();
    assertTrue(configView != null);
    // Only non-null lookups are asserted here; no matching is tried.
    assertTrue(configView.getElementSelector(unnamed.a.a(""))!= null);
    assertTrue(configView.getDisplayResolver("") != null);
  }

  /**
   * test selection of elements
   */
  public void testSelectorElements() {
    selectConfig(unnamed.a.a(""));
    ConfigurationView configView = Activator.getDefault().getConfigurationView();
    Element en1 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue(en1 != null);
    Element en2 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue(en2 != null);
    Element en3 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue(en3 != null);
    Element en4 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue(en4 != null);
    // The two selectors split the four elements between them: the first accepts en1 and en2 and
    // rejects en3 and en4, and the second does the reverse, so each element is accepted by exactly
    // one selector.
    ElementSelector firstSelector  = configView.getElementSelector(unnamed.a.a(""));
    assertTrue(firstSelector  != null);
    ElementSelector secondSelector = configView.getElementSelector(unnamed.a.a(""));
    assertTrue(secondSelector  != null);
    assertTrue(firstSelector.matches( en1, new SwitchOptions(), BindingContext.DEFAULT));
    assertTrue(firstSelector.matches( en2, new SwitchOptions(), BindingContext.DEFAULT));
    assertTrue(!firstSelector.matches( en3, new SwitchOptions(), BindingContext.DEFAULT));
    assertTrue(!firstSelector.matches( en4, new SwitchOptions(), BindingContext.DEFAULT));
    
    assertTrue(!secondSelector.matches( en1, new SwitchOptions(), BindingContext.DEFAULT));
    assertTrue(!secondSelector.matches( en2, new SwitchOptions(), BindingContext.DEFAULT));
    assertTrue(secondSelector.matches( en3, new SwitchOptions(), BindingContext.DEFAULT));
    assertTrue(secondSelector.matches( en4, new SwitchOptions(), BindingContext.DEFAULT));
  }  
  
  

  /**
   * tests if values are properly displayed
   */
  public void testDisplayValues() {
    selectConfig(unnamed.a.a(""));
    DisplayResolver resolver = Activator.getDefault().getConfigurationView().getDisplayResolver(unnamed.a.a(""));
    assertTrue(resolver != null);
    
    Element en1 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue(en1 != null);
    // Each of the three elements below goes through the same three resolutions: its class display,
    // the display of a named attribute, and the display of a named child. Only this first title is
    // asserted to differ from the given text; the later titles must equal theirs.
    ClassDisplay title = resolver.resolve(en1, new SwitchOptions(), BindingContext.DEFAULT);
    assertTrue(!title.getText().equals(unnamed.a.a("")));
    Attribute attr = en1.getAttribute(unnamed.a.a(""));
    assertTrue(attr != null);
    Display2 attrDisplay = resolver.resolve(attr, new SwitchOptions(), BindingContext.DEFAULT);
    assertTrue(attrDisplay.getText().equals(unnamed.a.a("")));
    // An empty array passes no extra qualifiers to getChildElement, unlike the one-element arrays
    // used in the association test.
    ChildElement child = en1.getChildElement(unnamed.a.a(""), new String[0]);
    assertTrue(child != null);
    Display2 displayChild = resolver.resolve(child, new SwitchOptions(), BindingContext.DEFAULT);
    assertTrue(displayChild.getText().equals(unnamed.a.a("")));
    
    
    // en1 is reassigned, so attr and child below are read from the new element and not from the
    // first one.
    en1 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue(en1 != null);
    title = resolver.resolve(en1, new SwitchOptions(), BindingContext.DEFAULT);
    assertTrue(title.getText().equals(unnamed.a.a("")));
    attr = en1.getAttribute(unnamed.a.a(""));
    assertTrue(attr != null);
    attrDisplay = resolver.resolve(attr, new SwitchOptions(), BindingContext.DEFAULT);
    assertTrue(attrDisplay.getText().equals(unnamed.a.a("")));
    child = en1.getChildElement(unnamed.a.a(""), new String[0]);
    assertTrue(child != null);
    displayChild = resolver.resolve(child, new SwitchOptions(), BindingContext.DEFAULT);
    assertTrue(displayChild.getText().equals(unnamed.a.a("")));
    
    
    Element en3 = ModelFactory.createElement("", unnamed.a.a(""));
    assertTrue(en3 != null);
    title = resolver.resolve(en3, new SwitchOptions(), BindingContext.DEFAULT);
    assertTrue(title.getText().equals(unnamed.a.a("")));
    attr = en3.getAttribute(unnamed.a.a(""));
    assertTrue(attr != null);
    attrDisplay = resolver.resolve(attr, new SwitchOptions(), BindingContext.DEFAULT);
    assertTrue(attrDisplay.getText().equals(unnamed.a.a("")));
    child = en3.getChildElement(unnamed.a.a(""), new String[0]);
    assertTrue(child != null);
    displayChild = resolver.resolve(child, new SwitchOptions(), BindingContext.DEFAULT);
    assertTrue(displayChild.getText().equals(unnamed.a.a("")));
   
    
  }
  
  
  /**
   * Returns a fixed string in place of the base class's schema path.
   */
  @Override
  protected String getSchemaPath() {
    return unnamed.a.a("");
  }

  /**
   * checks if schema is OK
   * @throws Exception if schema validation fails
   */
  public void testSchemaValidation() throws Exception {
    selectConfig(unnamed.a.a(""));
      // parse schema
    SchemaFactory factory =  SchemaFactory.newInstance(unnamed.a.a(""));
    URL url = FileLocator.find(Platform.getBundle(""), new Path(unnamed.a.a("")), null);
        
    // toFileURL turns the bundle URL into a local file URL, extracting the resource if needed, so
    // getFile gives a path that java.io.File can open.
    File f = new File (FileLocator.toFileURL(url).getFile());
    Source schemaSource = new StreamSource(f);
    // newSchema parses and compiles the schema; a malformed schema throws SAXException here,
    // before any document is read.
    javax.xml.validation.Schema schema = factory.newSchema(schemaSource);
    Validator validator = schema.newValidator();
      
    // The document to check is located in the same way as the schema, reusing the url and f
    // variables.
    url = FileLocator.find(Platform.getBundle(""), new Path(unnamed.a.a("") ), null);
    f = new File (FileLocator.toFileURL(url).getFile());
    Source xml = new StreamSource(f);

    // validate returns normally when the document conforms and throws SAXException otherwise,
    // which propagates out of the test and fails it.
    validator.validate(xml);
  }
}
