/*
 * Loads one configuration through the inherited loadConfig, looks up a series of named selectors
 * in it and checks which attributes, children and other inputs each one matches. Attributes of a
 * single model element are sorted into named variables once, by attribute name, and then reused as
 * probes in every later stage, so the lookup loop must run before any matches call. Every matches
 * call passes the inherited switchConfig and BindingContext.DEFAULT, and step labels mark the
 * start of each stage.
 */
package com.renretro.config.swt.tests;

import com.renretro.config.common.ConfigurationView;
import com.renretro.config.common.selector.ElementSelector2;
import com.renretro.config.common.selector.Selector;
import com.renretro.config.common.util.BindingContext;
import com.renretro.model.ModelFactory;
import com.renretro.model.api.elements.Attribute;
import com.renretro.model.api.elements.ChildElement;
import com.renretro.model.api.elements.Element;

public class ConfigSelectorTest extends ConfigTestBase {

	@Override
	public String getTestName() {
		return unnamed.a.a("");
	}
	
	public void testSelectorRules() throws Exception {
		ConfigurationView configModel = loadConfig(unnamed.a.a(""));
		// Every later stage dereferences configModel, so a failed load has to be caught here
		// first.
		this.check(configModel != null);
		
		Selector selector = configModel.getSelector(unnamed.a.a("")); // $NON-NLS-1$
		this.check(selector != null);
		// The instanceof test guards the cast on the next line; the later lookups cast the result
		// directly to ElementSelector2.
		this.check(selector instanceof ElementSelector2);
		ElementSelector2 chapterSelector = (ElementSelector2) selector;
		this.check(chapterSelector.getName().equals(unnamed.a.a(""))); // $NON-NLS-1$
		
		step(unnamed.a.a(""));
		// This element's attributes and first child serve as the probes for every selector in the
		// test.
		Element pointElement  =  ModelFactory.getElement("", unnamed.a.a(""));
		this.check(pointElement != null);
		
		// Each variable stays null unless an attribute with the matching name turns up; because
		// the chain is if/else-if, an attribute lands in at most one variable, and if two
		// attributes share a name the later one in the array wins.
		Attribute gridAttr = null;
		Attribute colorAttr = null;
		Attribute gradientAttr = null;
		Attribute pathAttr = null;
		Attribute effectAttr = null;
		Attribute refAttr = null;
		
		Attribute exprAttr = null;
		Attribute screenAttr = null;
		Attribute rscreenAttr = null;
		Attribute tdAttr = null;
		Attribute ntdAttr = null;
		Attribute guiAttr = null;
		Attribute leftArrAttr = null;
		Attribute rightArrAttr = null;
		
		Attribute[] atts = pointElement.getAttributes();
		for(Attribute ta : atts) {
			if(ta.getName().equals(unnamed.a.a(""))) {
				gridAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				colorAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				gradientAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				pathAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				effectAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				refAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				exprAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				screenAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				rscreenAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				tdAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				ntdAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				guiAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				leftArrAttr = ta;
			}else if(ta.getName().equals(unnamed.a.a(""))) {
				rightArrAttr = ta;
			}
		}
		// These six attributes must all be found before the first selector is exercised.
		this.check(gridAttr != null);
		this.check(colorAttr != null);
		this.check(gradientAttr != null);
		this.check(pathAttr != null);
		this.check(effectAttr != null);
		this.check(refAttr != null);

		// The chapter selector accepts grid and color but rejects gradient, so it separates
		// attributes that belong to the same element.
		this.check(chapterSelector.matches(gridAttr, switchConfig, BindingContext.DEFAULT));
		this.check(chapterSelector.matches(colorAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!chapterSelector.matches(gradientAttr, switchConfig, BindingContext.DEFAULT));
		
		step(unnamed.a.a(""));
		// The owning element is expected not to match, even though two of its attributes do.
		this.check(!chapterSelector.matches(pointElement, switchConfig, BindingContext.DEFAULT));
		
		ChildElement[] items = pointElement.getChildren();
		// Indexing [0] needs at least one child; an empty child array throws
		// ArrayIndexOutOfBoundsException before check runs.
		this.check(!chapterSelector.matches(items[0], switchConfig, BindingContext.DEFAULT));
		
		// A null input is expected to give false rather than throw.
		this.check(!chapterSelector.matches(null, switchConfig, BindingContext.DEFAULT));
		
		step(unnamed.a.a(""));
		// From here on each stage pairs at least one expected match with one expected miss;
		// colorAttr, which the chapter selector accepts, is the miss for several of them, which
		// shows that selectors disagree on the same attribute.
		ElementSelector2 screenSelector = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		this.check(screenSelector != null);
		this.check(screenSelector.matches(pathAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!screenSelector.matches(colorAttr, switchConfig, BindingContext.DEFAULT));
		
		step(unnamed.a.a(""));
		ElementSelector2 rScreenSelector = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		this.check(rScreenSelector != null);
		this.check(rScreenSelector.matches(effectAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!rScreenSelector.matches(colorAttr, switchConfig, BindingContext.DEFAULT));
		
		step(unnamed.a.a(""));
		ElementSelector2 ntdSelector = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		this.check(ntdSelector != null);
		this.check(ntdSelector.matches(refAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!ntdSelector.matches(colorAttr, switchConfig, BindingContext.DEFAULT));
		
		step(unnamed.a.a(""));
		ElementSelector2 guiSelector1 = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		this.check(guiSelector1 != null);
		// This selector accepts two attributes, gui and left arrow, and rejects ref and path.
		this.check(guiSelector1.matches(guiAttr, switchConfig, BindingContext.DEFAULT));
		this.check(guiSelector1.matches(leftArrAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!guiSelector1.matches(refAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!guiSelector1.matches(pathAttr, switchConfig, BindingContext.DEFAULT));
		
		step(unnamed.a.a(""));
		// All five selectors are fetched before any of them is used, so the null checks below run
		// as a group.
		ElementSelector2 txSelector  = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		ElementSelector2 abxSelector  = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		ElementSelector2 txDSelector  = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		ElementSelector2 abxMTESelector  = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		ElementSelector2 abxOMTESelector  = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		
		this.check(txSelector != null);
		this.check(abxSelector != null);
		this.check(txDSelector != null);
		this.check(abxMTESelector != null);
		this.check(abxOMTESelector != null);
		
		this.check(txSelector.matches(rscreenAttr, switchConfig, BindingContext.DEFAULT));
		// txSelector rejects exprAttr, which abxSelector below accepts; txDSelector likewise
		// accepts screen but rejects the rscreen attribute that txSelector accepts.
		this.check(!txSelector.matches(exprAttr, switchConfig, BindingContext.DEFAULT));
		this.check(txDSelector.matches(screenAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!txDSelector.matches(rscreenAttr, switchConfig, BindingContext.DEFAULT));
		
		this.check(abxSelector.matches(exprAttr, switchConfig, BindingContext.DEFAULT));
		this.check(abxMTESelector.matches(ntdAttr, switchConfig, BindingContext.DEFAULT));
		// Both abx variants accept ntdAttr; only abxOMTESelector is also probed with rscreen and
		// td, and it rejects both.
		this.check(abxOMTESelector.matches(ntdAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!abxOMTESelector.matches(rscreenAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!abxOMTESelector.matches(tdAttr, switchConfig, BindingContext.DEFAULT));
		
		step(unnamed.a.a(""));
		ElementSelector2 abxSelector1  = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		this.check(abxSelector1 != null);
		
		// abxSelector1 accepts expr but rejects right arrow and rscreen, while ablmt1 in the next
		// stage accepts all three.
		this.check(abxSelector1.matches(exprAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!abxSelector1.matches(rightArrAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!abxSelector1.matches(rscreenAttr, switchConfig, BindingContext.DEFAULT));
		
		step(unnamed.a.a(""));
		ElementSelector2 ablmt1 = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		
		this.check(ablmt1 != null);
		
		// ablmt1 accepts four attributes and rejects only gui.
		this.check(ablmt1.matches(exprAttr, switchConfig, BindingContext.DEFAULT));
		this.check(ablmt1.matches(rscreenAttr, switchConfig, BindingContext.DEFAULT));
		this.check(ablmt1.matches(screenAttr, switchConfig, BindingContext.DEFAULT));
		this.check(ablmt1.matches(rightArrAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!ablmt1.matches(guiAttr, switchConfig, BindingContext.DEFAULT));
		
		step(unnamed.a.a(""));
		// ntdScreenSelector accepts ntd and screen; ntdOnlySelector in the next stage accepts ntd
		// but rejects screen, so comparing the two isolates the screen attribute.
		ElementSelector2 ntdScreenSelector = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		this.check(ntdScreenSelector != null);
		this.check(ntdScreenSelector.matches(ntdAttr, switchConfig, BindingContext.DEFAULT));
		this.check(ntdScreenSelector.matches(screenAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!ntdScreenSelector.matches(rscreenAttr, switchConfig, BindingContext.DEFAULT));
		
		step(unnamed.a.a(""));
		ElementSelector2 ntdOnlySelector = (ElementSelector2)configModel.getSelector(unnamed.a.a(""));
		this.check(ntdOnlySelector != null);
		this.check(!ntdOnlySelector.matches(rscreenAttr, switchConfig, BindingContext.DEFAULT));
		this.check(ntdOnlySelector.matches(ntdAttr, switchConfig, BindingContext.DEFAULT));
		this.check(!ntdOnlySelector.matches(screenAttr, switchConfig, BindingContext.DEFAULT));
	}

}
