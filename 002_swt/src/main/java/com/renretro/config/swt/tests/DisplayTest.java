/*
 * Tests display resolvers obtained from loaded configurations. Each test loads a configuration,
 * fetches a DisplayResolver by id and resolves an element, attribute or child through it with
 * switchConfig and BindingContext.DEFAULT. It then checks the returned display's name, color,
 * styles or match flags, or expects null where the resolver has no display. Two private helpers
 * fetch a model element and return its first attribute or first child, each checked non-null, so
 * several tests probe with the same objects. Every test calls loadConfig itself instead of relying
 * on a shared loaded model.
 */
package com.renretro.config.swt.tests;

import com.renretro.config.common.ConfigurationView;
import com.renretro.config.common.display.ClassDisplay;
import com.renretro.config.common.display.Display2;
import com.renretro.config.common.display.DisplayDetails;
import com.renretro.config.common.selector.DisplayResolver;
import com.renretro.config.common.selector.SelectorKind;
import com.renretro.config.common.selector.SelectorMode;
import com.renretro.config.common.util.BindingContext;
import com.renretro.model.ModelFactory;
import com.renretro.model.api.elements.Attribute;
import com.renretro.model.api.elements.ChildElement;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.util.Color;

public class DisplayTest extends ConfigTestBase {
	
	public void testDisplayName() throws Exception {
		final ConfigurationView elementAttrModel = loadConfig(unnamed.a.a("")); // $NON-NLS-1$
		this.check(elementAttrModel != null);
		
		step(unnamed.a.a(""));
		final DisplayResolver r = elementAttrModel.getDisplayResolver(unnamed.a.a(""));
		this.check(r != null);
		
		final Element elementWithName = ModelFactory.getElement("",
				unnamed.a.a("")); // $NON-NLS-1$
		// The Element overload of resolve returns a ClassDisplay; the attribute and child
		// overloads used below return Display2.
		final ClassDisplay display = r.resolve(elementWithName,
				switchConfig,BindingContext.DEFAULT);
		this.check(display != null);
		this.check(display.getName().equals(unnamed.a.a(""))); // $NON-NLS-1$
		
		this.check(display != null);
		// The color from getColor(true) is expected to have red, green and blue all equal to 0.
		final Color color = display.getColorProvider().getColor(true);
		this.check(color != null);
		this.check(color.red == 0);
		this.check(color.green == 0);
		this.check(color.blue == 0);
		
		step(unnamed.a.a(""));
		final DisplayResolver r1 = elementAttrModel.getDisplayResolver(unnamed.a.a(""));
		this.check(r1 != null);
		final Attribute bwsScreenAttr = firstElement();
		// This second resolver returns null for both an attribute and a child, so a resolver can
		// leave an input without any display.
		final Display2 bwsScreenAttrDisplay = r1.resolve(bwsScreenAttr, switchConfig,BindingContext.DEFAULT);
		this.check(bwsScreenAttrDisplay == null);
		
		final ChildElement chapterPoint = firstChildElement();
		this.check(chapterPoint != null);
		final Display2 chapterPointDisplay = r1.resolve(chapterPoint, switchConfig,BindingContext.DEFAULT);
		this.check(chapterPointDisplay == null);
	}

	@Override
	public String getTestName() {
		return unnamed.a.a(""); // $NON-NLS-1$
	}
	
	public void testDependence() throws Exception{
		final ConfigurationView elementAttrModel = loadConfig(unnamed.a.a("")); // $NON-NLS-1$
		final DisplayResolver r = elementAttrModel.getDisplayResolver(unnamed.a.a(""));
		
		final Element elementWithName = ModelFactory.getElement("",
		unnamed.a.a("")); // $NON-NLS-1$
		
		// The same element is passed twice together with SelectorKind.DEPENDENCE; the returned
		// details are expected to describe a direct match: matched, not inherited and not
		// overridden.
		DisplayDetails ds  =  r.resolve(elementWithName, elementWithName, SelectorKind.DEPENDENCE, switchConfig,BindingContext.DEFAULT);
		this.check(ds != null);
		this.check(ds != null);
		this.check(ds.getDisplay() != null);
		this.check(ds.isMatched());
		this.check(!ds.isInherited());
		this.check(!ds.isOverridden());
	}
	public void testNullDisplay() throws Exception{
		final ConfigurationView elementAttrModel = loadConfig(unnamed.a.a("")); // $NON-NLS-1$
		final DisplayResolver r = elementAttrModel.getDisplayResolver(unnamed.a.a(""));
		
		// The cast picks the Element overload; even for a null element the resolver is expected to
		// return a display rather than null.
		ClassDisplay disp =  r.resolve((Element) null, switchConfig,BindingContext.DEFAULT);
		this.check(disp != null);
	}
	public void testElementDisplay() throws Exception{
		final ConfigurationView elementAttrModel = loadConfig(unnamed.a.a("")); // $NON-NLS-1$
		final DisplayResolver r = elementAttrModel.getDisplayResolver(unnamed.a.a(""));
		
		final Element elementWithName = ModelFactory.getElement("",
		unnamed.a.a("")); // $NON-NLS-1$
		ClassDisplay display = r.resolve(elementWithName, switchConfig,BindingContext.DEFAULT);
		this.check(display.getName().equals(unnamed.a.a(""))); // $NON-NLS-1$
	}
	public void testItemDisplay() throws Exception{
		final ConfigurationView elementAttrModel = loadConfig(unnamed.a.a("")); // $NON-NLS-1$
		final DisplayResolver r = elementAttrModel.getDisplayResolver(unnamed.a.a(""));
		
		final ChildElement chapterPoint = firstChildElement();
		final Display2 chapterPointDisplay = r.resolve(chapterPoint, switchConfig,BindingContext.DEFAULT);
		this.check(chapterPointDisplay.getName().equals(unnamed.a.a(""))); // $NON-NLS-1$
		// A resolved child display is expected to carry both styles and a color provider.
		this.check(chapterPointDisplay.getPrimaryStyle() != null);
		this.check(chapterPointDisplay.getSecondaryStyle() != null);
		this.check(chapterPointDisplay.getColorProvider() != null);
	}
	public void testSelectorDisplay() throws Exception {
		final ConfigurationView elementAttrModel = loadConfig(unnamed.a.a("")); // $NON-NLS-1$
		this.check(elementAttrModel != null);
		step(unnamed.a.a(""));
		final DisplayResolver r = elementAttrModel.getDisplayResolver(unnamed.a.a(""));
	
		final Element elementWithName = ModelFactory.getElement("",""); // $NON-NLS-1$
		this.check(elementWithName != null);
		ClassDisplay display = r.resolve(elementWithName,
				switchConfig,BindingContext.DEFAULT);
		// This element gets no display, while its first attribute and first child, fetched through
		// the helpers below, are expected to resolve to named displays.
		this.check(display == null);
		
		step(unnamed.a.a(""));
		
		final Display2 nameAttrDisplay = r.resolve(firstElement(),
				switchConfig,BindingContext.DEFAULT);
		this.check(nameAttrDisplay != null);
		this.check(nameAttrDisplay.getName().equals(unnamed.a.a(""))); // $NON-NLS-1$
	
		step(unnamed.a.a(""));
		
		final Display2 chapterPointDisplay = r.resolve(firstChildElement(),
				switchConfig,BindingContext.DEFAULT);
		this.check(chapterPointDisplay != null);
		this.check(chapterPointDisplay.getName().equals(unnamed.a.a(""))); // $NON-NLS-1$
	}

	// first attribute of the loaded element
	private Attribute firstElement() throws Exception {
		Attribute bwsScreenAttr;
		final Element displayEl = ModelFactory.getElement("",
		unnamed.a.a("") // $NON-NLS-1$ //$NON-NLS-2$
		);
		// Index 0 requires the element to have at least one attribute; an empty array throws
		// before check runs.
		bwsScreenAttr = displayEl.getAttributes()[0];
		this.check(bwsScreenAttr != null);
		return bwsScreenAttr;
	}

	// first child of the loaded element
	private ChildElement firstChildElement() throws Exception {
		final Element elementWithName = ModelFactory.getElement("",
				unnamed.a.a("")); // $NON-NLS-1$
		// Index 0 requires at least one child; an empty array throws
		// ArrayIndexOutOfBoundsException.
		final ChildElement chapterPoint1 = elementWithName.getChildren()[0];
		this.check(chapterPoint1 != null);
		return chapterPoint1;
	}
	
	public void testSelectorFlags() throws Exception {
		final ConfigurationView elementAttrModel = loadConfig(unnamed.a.a("")); //$NON-NLS-1$
		this.check(elementAttrModel != null);
		step(unnamed.a.a(""));
		final DisplayResolver r = elementAttrModel.getDisplayResolver(unnamed.a.a(""));
		this.check(r != null);
		this.check(r.getId().equals(unnamed.a.a(""))); // $NON-NLS-1$
		this.check(r.getName().equals(unnamed.a.a(""))); // $NON-NLS-1$
		// Both the current mode and the default mode are expected to be OMIT, and the resolver is
		// expected to be enabled.
		this.check(r.getMode() == SelectorMode.OMIT); 
		this.check(r.isEnabled());
		this.check(r.getDefaultMode() == SelectorMode.OMIT);
		{
			// The second resolver is only checked for existence; the block limits r1's scope to
			// this check.
			final DisplayResolver r1 = elementAttrModel.getDisplayResolver(unnamed.a.a(""));
			this.check(r1 != null);
		}

	}
}
