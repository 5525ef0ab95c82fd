package com.renretro.config.common;

import com.renretro.config.common.bindings.ConfigElement;
import com.renretro.config.common.bindings.StyleBinding;
import com.renretro.config.common.criteria.ElementCriterion;
import com.renretro.config.common.criteria.ElementFlagCriterion;
import com.renretro.config.common.criteria.FieldFlagCriterion;
import com.renretro.config.common.palette.DefaultTheme;
import com.renretro.config.common.bindings.switches.OptionsSwitch;
import com.renretro.config.common.bindings.switches.PatternSwitch;
import com.renretro.config.common.theme.BorderTheme;
import com.renretro.config.common.theme.ThemeConfig;
import com.renretro.config.common.display.Decoration;
import com.renretro.config.common.selector.DisplaySelector;
import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.common.selector.Identified;
import com.renretro.config.common.switches.Switch;
import com.renretro.config.common.util.Filter;
import com.renretro.core.util.ModelNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The configuration entry point. Builds the configuration elements
 * from the provided model and supports queries for configuration elements such as
 * default style or selectable switches.
 * 
 */
public class ConfigurationRegistry  {
	
	public static final String DEFAULT_STYLE_KEY = "defaultDiagramStyle";
	private final HashMap<String, Identified> elements = new HashMap<String, Identified>();
	
	private Decoration defaultStyle;
	private List<Switch> switches;
	
	/**
	 * Builds the configuration elements from the provided model
	 */
	public ConfigurationRegistry( ModelNode configModel ) {
		
		final HashMap<String,ConfigElement> bindingMap = new HashMap<String, ConfigElement>();
		
		// create all configuration elements and 
		// put element references into a map
		for ( ModelNode element : configModel.getChildren() ) {
			ConfigElement instance;
			if ( ( instance = createElement(element)) != null ) {
				bindingMap.put(instance.getName(),instance);
			}	
		}
		
		// resolve references to other configuration elements
		for (String name : bindingMap.keySet() ) {
			ConfigElement element;
			(element = bindingMap.get(name)).resolveTargets(bindingMap);
			elements.put(name, element);
		}
	}

	/**
	 * Returns the element with the provided key or null
	 */
	public Identified getPart(String key) {
		return elements.get(key);
	}
	
	/**
	 * Returns the element with the provided key or null if the 
	 * element is not a selector
	 */
	public DisplaySelector getSelector(String key) {
		Identified part = elements.get(key);
		if ( part == null ) {
			return null;
		}
		return (part instanceof DisplaySelector) ? ((DisplaySelector) part) : null; 
	}
	
	/**
	 * returns all elements that match the provided filter 
	 */
	public List<Identified> findElements(Filter filter) {
		List<Identified> found = new ArrayList<Identified>();
		for ( String name : elements.keySet() ) {
			if ( filter.accepts(elements.get(name))) {
				found.add(elements.get(name));
			}
		}
		Collections.sort(found);
		return found;
	}

	/**
	 * The default style is a global style diagram setting that applies to all
	 * types unless specified otherwise in more specific configuration element.   
	 */
	public Decoration getDefaultStyle() {
		if ( defaultStyle != null ) {
			return defaultStyle;
		}
		defaultStyle = new DefaultTheme();
		return defaultStyle;
	}
	
	/**
	 * returns the named selector with the provided key if existing or null
	 */
	public ElementSelector getNamedSelector(String key) {
		Identified element = elements.get(key);
		return (element instanceof ElementSelector) ? ((ElementSelector) element) : null; 
	}

	/**
	 * returns all switch elements
	 */
	public List<Switch> getSwitches() {
		if ( this.switches != null ) {
			return this.switches;
		}
		ArrayList<Switch> switches = new ArrayList<Switch>();
		for ( String name :  elements.keySet() ) {
			if ( elements.get(name) instanceof Switch ) {
				switches.add(((Switch)elements.get(name)));
			}
		}
		this.switches = Collections.unmodifiableList(switches);
		return this.switches;
	}
	
	/**
	 * Creates a configuration element from the provided store element or null  
	 */
	private static ConfigElement createElement( ModelNode sEl) {
		
		/* model elements */
		if ( sEl.getName().equals("DiagramStyle")) {
			return new StyleBinding(sEl);
		}
		if ( sEl.getName().equals("FieldSelector")) {
			return new FieldFlagCriterion(sEl);
		}
		if ( sEl.getName().equals("MethodSelector")) {
			return new ElementFlagCriterion(sEl);
		}
		if ( sEl.getName().equals("TypeSelector")) {
			return  new ElementCriterion(sEl);
		}
		if ( sEl.getName().equals("FieldOrMethodDisplayStyle")) {
			return new ThemeConfig(sEl);
		}
		if ( sEl.getName().equals("OptionsSwitch")) {
			return new OptionsSwitch(sEl);
		}
		if ( sEl.getName().equals("PatternSwitch")) {
			return new PatternSwitch(sEl);
		}
		if ( sEl.getName().equals("TypeDisplayStyle")) {
			return new BorderTheme(sEl);
		}
		
		return null;
	}


}
