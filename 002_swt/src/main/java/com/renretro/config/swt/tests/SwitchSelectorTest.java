/*
 * Checks how switch values held in a SwitchOptions change attribute-selector matches and display
 * resolution for configurations loaded through ConfigTestBase. The matching and resolving tests
 * reuse one SwitchOptions across steps, so each check runs after every earlier set call on that
 * object. Two tests read switch objects directly from the configuration. One compares the isSet
 * state of two choice switches, and the other checks that a switch returned by find is also in the
 * list from getAll.
 */
package com.renretro.config.swt.tests;

import com.renretro.config.common.ConfigurationView;
import com.renretro.config.common.display.Display;
import com.renretro.config.common.display.DisplayDetails;
import com.renretro.config.common.selector.AttributeSelector;
import com.renretro.config.common.selector.DisplayResolver;
import com.renretro.config.common.selector.SelectorKind;
import com.renretro.config.common.switches.ChoiceSwitch;
import com.renretro.config.common.switches.SwitchOptions;
import com.renretro.config.common.switches.TextSwitch;
import com.renretro.config.common.util.BindingContext;
import com.renretro.model.ModelFactory;
import com.renretro.model.api.elements.Attribute;
import com.renretro.model.api.elements.Element;

import unnamed.Messages;

import java.util.List;

public class SwitchSelectorTest extends ConfigTestBase {

	/**
	 * Matches three attributes of one window through the same selector in three phases. After the
	 * first set only wda matches, after the second all three match, and after the third none
	 * match.
	 */
	public void testSwitchFlags() throws Exception {
		ConfigurationView cfgView = loadConfig(Messages
				.get(""));
		check(cfgView != null);
		activate(Messages.get(""));

		Element window = ModelFactory.create("", Messages.get(""));
		check(window != null);
		Attribute wda = window.getAttribute(Messages.get(""));
		Attribute bda = window.getAttribute(Messages.get(""));
		Attribute fda = window.getAttribute(Messages.get(""));
		check(wda != null);
		check(bda != null);
		check(fda != null);
		AttributeSelector windowSelector = (AttributeSelector) cfgView.find(Messages
				.get(""));

		// sw starts with no values set, and the three phases depend on the set calls running in
		// this order against the same object.
		SwitchOptions sw = new SwitchOptions();
		sw.set(Messages.get(""), Messages
				.get(""), true);
		check(windowSelector.matches(wda, sw, BindingContext.DEFAULT));
		check(!windowSelector.matches(bda, sw, BindingContext.DEFAULT));
		check(!windowSelector.matches(fda, sw, BindingContext.DEFAULT));

		sw.set(Messages.get(""), Messages
				.get(""), true);
		check(windowSelector.matches(wda, sw, BindingContext.DEFAULT));
		check(windowSelector.matches(bda, sw, BindingContext.DEFAULT));
		check(windowSelector.matches(fda, sw, BindingContext.DEFAULT));

		// After this third set all three attributes are rejected, so a later value can switch off
		// matches that earlier values allowed.
		sw.set(Messages.get(""), Messages
				.get(""), true);
		check(!windowSelector.matches(wda, sw, BindingContext.DEFAULT));
		check(!windowSelector.matches(bda, sw, BindingContext.DEFAULT));
		check(!windowSelector.matches(fda, sw, BindingContext.DEFAULT));
	}

	public String getName() {
		return Messages.get("");
	}

	/**
	 * With no switch values the INHERITANCE resolve of the text element against the window yields
	 * a display. After one set call on the same sw it must yield null.
	 */
	public void testInheritanceAcrossSwitches() throws Exception {
		ConfigurationView cfgView = loadConfig(Messages
				.get(""));
		check(cfgView != null);
		activate(Messages.get(""));

		DisplayResolver resolver = cfgView.getResolver(Messages
				.get(""));
		check(resolver != null);

		SwitchOptions sw = new SwitchOptions();
		Element window = ModelFactory.create("", Messages.get(""));
		check(window != null);
		Element text = ModelFactory.create("",Messages.get(""));
		check(text != null);

		// Passes the text element and the window together with SelectorKind.INHERITANCE.
		DisplayDetails display = resolver.resolve(
				text, 
				window, 
				SelectorKind.INHERITANCE, 
				sw,
				BindingContext.DEFAULT);
		check(display != null);

		sw.set(Messages.get(""), Messages
				.get(""), true);
		display = resolver.resolve(text, window, 
				SelectorKind.INHERITANCE, sw, BindingContext.DEFAULT);
		check(display == null);

	}
	
	/**
	 * Two choice switches from the same configuration are read after activate: the first must
	 * report isSet false and the second true.
	 */
	public void testBooleanSwitchFlags() throws Exception {
		ConfigurationView cs = loadConfig(Messages
				.get(""));
		check(cs != null);
		activate(Messages.get(""));		
		ChoiceSwitch falseSwitch = (ChoiceSwitch) cs.find(
				Messages.get(""));
		check(falseSwitch != null);
		check(!falseSwitch.isSet());
		ChoiceSwitch trueSwitch = (ChoiceSwitch) cs.find(
				Messages.get(""));
		check(trueSwitch != null);
		check(trueSwitch.isSet());
		check(trueSwitch.getName().equals(Messages.get("")));
	}
	
	/**
	 * No activate call here; the switch found by key must also be an element of the raw list
	 * returned by getAll.
	 */
	public void testListContainment() throws Exception {
		ConfigurationView cs = loadConfig(Messages
				.get(""));
		check(cs != null);
	
		List switches = cs.getAll();
		check(switches != null);
		check(!switches.isEmpty());
		TextSwitch mySwitch = (TextSwitch) cs.find(
				Messages.get(""));
		check(mySwitch != null);
		check(switches.contains(mySwitch));
		check(mySwitch.getName().equals(Messages.get("")));
	}
	
	/**
	 * Resolves the same attribute five times with one SwitchOptions: once before any set and once
	 * after each of four set calls. Only the last resolve may return a display.
	 */
	public void testPriorityMatching() throws Exception {
		ConfigurationView cs = loadConfig(Messages
				.get(""));
		check(cs != null);
		activate(Messages.get(""));
		Element text = ModelFactory.create("", Messages.get(""));
		check(text != null);
		Attribute textTD = text.getAttribute(Messages.get(""));
		check(textTD != null);
		
		DisplayResolver tdResolver = cs.getResolver(
				Messages.get(""));
		check(tdResolver != null);
		Display rightDisplay;
		
		SwitchOptions sw = new SwitchOptions();
		// Without any switch values the resolver finds no display for the attribute.
		rightDisplay = tdResolver.resolve(textTD, sw, BindingContext.DEFAULT);
		check(rightDisplay == null);
		
		sw.set(Messages.get(""), Messages.get(""), true);
		rightDisplay = tdResolver.resolve(textTD, sw, BindingContext.DEFAULT);
		check(rightDisplay == null);
		
		sw.set(Messages.get(""), Messages.get(""), true);
		rightDisplay = tdResolver.resolve(textTD, sw, BindingContext.DEFAULT);
		check(rightDisplay == null);
		
		sw.set(Messages.get(""), Messages.get(""), true);
		
		rightDisplay = tdResolver.resolve(textTD, sw, BindingContext.DEFAULT);
		check(rightDisplay == null);
		
		// Only after this fourth set call does resolve return a display, and its name is then
		// checked.
		sw.set(Messages.get(""), Messages.get(""), true);
		rightDisplay = tdResolver.resolve(textTD, sw, BindingContext.DEFAULT);
		check(rightDisplay != null);
		check(rightDisplay.getName().equals(Messages.get("")));
		
	}

}
