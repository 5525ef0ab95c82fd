/*
 * Checks which model elements, built by ModelFactory, are accepted or rejected by element
 * selectors taken from loaded configurations. Each test loads a configuration and calls activate
 * before each scenario. It then looks up selectors with find or getSelector and asserts the
 * results of matches through check. The cascade, descendant and sibling tests all match against
 * the inherited switchConfig with BindingContext.DEFAULT. testSwitchSelection instead builds its
 * own SwitchOptions, so its result depends only on the one value it sets.
 */
package com.renretro.config.swt.tests;

import com.renretro.config.common.ConfigurationView;
import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.switches.SwitchOptions;
import com.renretro.config.common.util.BindingContext;
import com.renretro.model.ModelFactory;
import com.renretro.model.api.elements.Element;

import unnamed.Messages;

import java.util.Iterator;

/**
 * Every test here relies on the loadConfig, activate and check helpers and on the switchConfig
 * field from ConfigTestBase, so a change to that shared base state shifts the outcome of each
 * matches call below.
 */
public class SelectorMatchTest extends ConfigTestBase {

	/**
	 * Looks up two selectors from the same configuration and checks that they split the same two
	 * elements between them: the first accepts the text element but rejects the group, and the
	 * second accepts the group but rejects the text.
	 */
	public void testCascadeMatching() throws Exception {
		ConfigurationView cascadeCfg = loadConfig(Messages
				.get(""));
		check(cascadeCfg != null);
		activate(Messages.get(""));
		Element window = ModelFactory.create("", Messages.get(""));
		check(window != null);
		activate(Messages.get(""));
		ElementSelector windowSelector = (ElementSelector) cascadeCfg
				.find(Messages.get(""));
		check(windowSelector != null);
		check(windowSelector.getName().equals(Messages
				.get("")));

		activate(Messages.get(""));
		Element group = ModelFactory.create("", Messages.get(""));
		check(group != null);
		ElementSelector groupSelector = (ElementSelector) cascadeCfg
				.find(Messages.get(""));
		check(groupSelector != null);
		Element text = ModelFactory.create("", Messages
				.get(""));
		check(text != null);
		// Testing both elements against each selector means a selector that accepted everything,
		// or nothing, would fail one of the paired checks.
		check(groupSelector.matches(text, switchConfig, BindingContext.DEFAULT));
		check(!groupSelector.matches(group, switchConfig, BindingContext.DEFAULT));

		activate(Messages.get(""));
		ElementSelector groupSelector2 = (ElementSelector) cascadeCfg
				.find(Messages
						.get(""));
		check(groupSelector2 != null);
		check(groupSelector2.matches(group, switchConfig, BindingContext.DEFAULT));
		check(!groupSelector2.matches(text, switchConfig, BindingContext.DEFAULT));
	}

	/**
	 * Uses a fresh SwitchOptions rather than the inherited switchConfig, so the match at the end
	 * is decided only by the single value set on sw below.
	 */
	public void testSwitchSelection() throws Exception {
		SwitchOptions sw = new SwitchOptions();

		ConfigurationView cfg = loadConfig(Messages.get(""));
		ElementSelector selector = cfg.getSelector(Messages
				.get(""));
		check(selector != null);
		// Scans the selector's declared switches by name; the raw Iterator forces the cast to
		// Switch, and a repeated name only sets the flag again.
		boolean foundPlatformSwitch = false;
		for (Iterator iter = selector.getSwitches().iterator(); iter.hasNext();) {
			Switch s = (Switch) iter.next();
			if (s.getName().equals(Messages.get(""))) {
				foundPlatformSwitch = true;
			}
		}
		// Confirming the switch is declared before setting it ties the later successful match to
		// that switch rather than to an unrelated one.
		check(foundPlatformSwitch);
		sw.set(Messages.get(""), Messages
				.get(""), true);
		Element window = ModelFactory.create("", Messages
				.get(""));
		// The name check confirms the factory built the intended element, so a failing match below
		// points at the selector and not at the element.
		check(window.getName().equals(Messages.get("")));
		check(selector.matches(window, sw, BindingContext.DEFAULT));
	}
	
	/**
	 * The window selector must accept the text element but neither frame. The frame selector must
	 * accept both frames, a button and a radio button, but reject the compound element and a null
	 * element.
	 */
	public void testDescendantMatching() throws Exception {
		ConfigurationView cfg = loadConfig(Messages.get(""));
		check(cfg != null);
		
		Element cframe = ModelFactory.create(
				"", 
				Messages.get(""));
		check(cframe != null);
		Element lframe = ModelFactory.create(
				"", 
				Messages.get(""));
		check(lframe != null);
		
		activate(Messages.get(""));		
		ElementSelector windowSelector = (ElementSelector) cfg.find(
				Messages.get(""));
		check(windowSelector != null);
		
		Element text = ModelFactory.create(
				"",
				Messages.get(""));
		check(text != null);
		check(windowSelector.matches(text, switchConfig, BindingContext.DEFAULT));
		check(!windowSelector.matches(cframe, switchConfig, BindingContext.DEFAULT));
		check(!windowSelector.matches(lframe, switchConfig, BindingContext.DEFAULT));
		
		activate(Messages.get(""));		
		ElementSelector cframeSelector = (ElementSelector) cfg.find(
				Messages.get(""));
		check(cframeSelector != null);
		check(cframeSelector.matches(cframe, switchConfig, BindingContext.DEFAULT));
		check(cframeSelector.matches(lframe, switchConfig, BindingContext.DEFAULT));
		
		Element button = ModelFactory.create(
				"",
				Messages.get(""));
		check(button != null);
		check(cframeSelector.matches(button, switchConfig, BindingContext.DEFAULT));
		
		Element radioButton = ModelFactory.create(
				"",
				Messages.get(""));
		check(radioButton != null);
		check(cframeSelector.matches(radioButton, switchConfig, BindingContext
				.DEFAULT));
		
		Element compound = ModelFactory.create(
				"", 
				Messages.get(""));
		check(compound != null);
		check(!cframeSelector.matches(compound, switchConfig, BindingContext.DEFAULT));
		
		// The cast gives the null argument the static type Element for overload resolution; the
		// check requires matches to return false for null rather than report a match.
		check(!cframeSelector.matches((Element) null, switchConfig, BindingContext.DEFAULT));
	}
	
	public String getName() {
		return Messages.get("");
	}
	
	/**
	 * Runs several sibling and child scenarios inside one loaded configuration. Elements built in
	 * earlier blocks, such as frame1, siblingChildWindow, siblingAfterWindow and pairFirst, serve
	 * as rejected cases in later blocks, so reordering or dropping a block breaks later checks.
	 */
	public void testSiblingMatching() throws Exception {
		ConfigurationView cfg = loadConfig(Messages.get(""));
		check(cfg != null);
		
		activate(Messages.get(""));
		ElementSelector textSel = (ElementSelector) cfg.find(
				Messages.get(""));
		check(textSel != null);
		Element frame1 = ModelFactory.create(
				"", 
				Messages.get(""));
		Element frame2 = ModelFactory.create(
				"", 
				Messages.get(""));
		Element windonw = ModelFactory.create(
				"", 
				Messages.get(""));
		check(frame1 != null);
		check(textSel.matches(frame1, switchConfig, BindingContext.DEFAULT));
		check(textSel.matches(frame2, switchConfig, BindingContext.DEFAULT));
		// windonw is the negative case here: textSel accepts both frames but must reject it.
		check(!textSel.matches(windonw, switchConfig, BindingContext.DEFAULT));
		
		activate(Messages.get(""));
		Element siblingChildWindow = ModelFactory.create(
				"", 
				Messages.get(""));
		check(siblingChildWindow != null);
		// The frame is taken with getChild from the window just built, so windowSel and childSel
		// are each tested against a parent and its own child.
		Element siblingChildFrame = siblingChildWindow.getChild(Messages
				.get(""));
		check(siblingChildFrame != null);
		ElementSelector windowSel = (ElementSelector) cfg.find(
				Messages.get(""));
		check(windowSel != null);
		ElementSelector childSel = (ElementSelector) cfg.find(
				Messages.get(""));
		check(childSel != null);
		// windowSel and childSel mirror each other over the same parent and child: each accepts
		// the element the other rejects.
		check(windowSel.matches(siblingChildWindow, switchConfig, BindingContext
				.DEFAULT));
		check(!windowSel.matches(siblingChildFrame, switchConfig, BindingContext
				.DEFAULT));
		check(childSel.matches(siblingChildFrame, switchConfig, BindingContext
				.DEFAULT));
		check(!childSel.matches(siblingChildWindow, switchConfig, BindingContext
				.DEFAULT));
		
		activate(Messages.get(""));
		Element siblingAfterWindow = ModelFactory.create(
				"", 
				Messages.get(""));
		check(siblingAfterWindow != null);
		ElementSelector windowSel2 = (ElementSelector) cfg.find(
				Messages.get(""));
		check(windowSel2 != null);
		ElementSelector windowSel3 = (ElementSelector) cfg.find(
				Messages.get(""));
		check(windowSel3 != null);
		// windowSel2 accepts siblingAfterWindow but not frame1 from the first block, while
		// windowSel3 does the reverse.
		check(windowSel2.matches(siblingAfterWindow, switchConfig, 
				BindingContext.DEFAULT));
		check(!windowSel2.matches(frame1, switchConfig, BindingContext.DEFAULT));
		check(windowSel3.matches(frame1, switchConfig, BindingContext.DEFAULT));
		check(!windowSel3.matches(siblingAfterWindow, switchConfig, 
				BindingContext.DEFAULT));
		
		activate(Messages.get(""));
		Element pairFirst = ModelFactory.create(
				"", 
				Messages.get(""));
		check(pairFirst != null);
		Element pairSecond = ModelFactory.create(
				"", 
				Messages.get(""));
		check(pairSecond != null);
		ElementSelector pairSel = (ElementSelector) cfg.find("");
		check(pairSel != null);
		// Both members of the pair must pass one selector.
		check(pairSel.matches(pairFirst, switchConfig, BindingContext.DEFAULT));
		check(pairSel.matches(pairSecond, switchConfig, BindingContext.DEFAULT));
		
		activate(Messages.get(""));
		ElementSelector childWindowSel = (ElementSelector) cfg.find(
				Messages.get(""));
		check(childWindowSel != null);
		ElementSelector afterWindowSel = (ElementSelector) cfg.find(
				Messages.get(""));
		check(afterWindowSel != null);
		// childWindowSel and afterWindowSel split siblingChildWindow and siblingAfterWindow, both
		// built in earlier blocks.
		check(childWindowSel.matches(siblingChildWindow, switchConfig, 
				BindingContext.DEFAULT));
		check(!childWindowSel.matches(siblingAfterWindow, switchConfig, 
				BindingContext.DEFAULT));
		check(afterWindowSel.matches(siblingAfterWindow, switchConfig, 
				BindingContext.DEFAULT));
		check(!afterWindowSel.matches(siblingChildWindow, switchConfig, 
				BindingContext.DEFAULT));
		
		activate(Messages.get(""));
		ElementSelector lastSel = (ElementSelector) cfg.find(
				Messages.get(""));
		check(lastSel != null);
		Element lastElement = ModelFactory.create(
				"", 
				Messages.get(""));
		check(lastElement != null);
		check(lastSel.matches(lastElement, switchConfig, BindingContext.DEFAULT));
		// pairFirst from the pair block is reused as the element this selector must reject.
		check(!lastSel.matches(pairFirst, switchConfig, BindingContext.DEFAULT));
		
		activate(Messages.get(""));
		Element siblingAdWindow = ModelFactory.create(
				"", 
				Messages.get(""));
		check(siblingAdWindow != null);
		ElementSelector windowSel4 = (ElementSelector) cfg.find(
				Messages.get(""));
		check(windowSel4 != null);
		check(windowSel4.matches(siblingAdWindow, switchConfig, 
				BindingContext.DEFAULT));
		// siblingChildFrame, the child taken earlier with getChild, is reused as the rejected
		// case.
		check(!windowSel4.matches(siblingChildFrame, switchConfig, BindingContext.DEFAULT));
		
		activate(Messages.get(""));
		Element finalElement = ModelFactory.create(
				"", 
				Messages.get(""));
		check(finalElement != null);
		ElementSelector finalSel = (ElementSelector) cfg.find(
				Messages.get(""));
		check(finalSel != null);
		// The last block makes only a positive check, with no rejected element.
		check(finalSel.matches(finalElement, switchConfig, BindingContext.DEFAULT));
	}
}
