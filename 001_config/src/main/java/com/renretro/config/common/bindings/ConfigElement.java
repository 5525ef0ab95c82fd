package com.renretro.config.common.bindings;

import com.renretro.config.common.selector.Identified;
import com.renretro.core.util.ModelNode;

import java.util.HashMap;

import unnamed.a;

/**
 * Abstract base class for configuration
 */
public abstract class ConfigElement implements Identified {

	private final String name;

	protected final transient ModelNode model;

		/** {@inheritDoc} */
		public abstract String getTitle();

		/** {@inheritDoc} */
		public String getName() {
			return name;
		}

		/** {@inheritDoc} */
		public String getDescription() {
			return "" + getTitle() + a.a("") + getName()  + a.a("");
		}

		/** The element's name: it stands for the element wherever a code, key or id is asked. */
		public String getCode() {
			return getName();
		}

		/** {@inheritDoc} */
		public String getKey() {
			return getName();
		}

		/** {@inheritDoc} */
		public String getId() {
			return getName();
		}

		/** {@inheritDoc} */
		public String getLabel() {
			return getName();
		}

		/** {@inheritDoc} */
		public String getToolTip() {
			return a.a("");
		}

	public void resolveTargets( HashMap<String,ConfigElement> all ) {
	}
	
	public void linkTargets( HashMap<String,ConfigElement> all ) {
	}

	protected ConfigElement(ModelNode model) {
		this.model = model;
		name = model.getAttribute(a.a(""));
	}

	protected ConfigElement(String name) {
		this.name = name;
		model = null;
	}

	public int compareTo(Identified o2) {
		return name.compareTo( ((ConfigElement)o2).name);
	}


}
