package com.renretro.test.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.renretro.config.common.ConfigurationRegistry;
import com.renretro.config.common.criteria.ElementCriterion;
import com.renretro.config.common.selector.RelationKind;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.config.swt.Activator;
import com.renretro.config.swt.override.ClassesOverride;
import com.renretro.config.swt.override.OverrideBinding;
import com.renretro.config.swt.override.OverrideBindingSet;
import com.renretro.model.api.util.ModelCache;
import com.renretro.model.common.members.IModelType;
import com.renretro.test.JavaProjects;
import com.renretro.test.config.ConfigurationTest;

/**
 * A diagram's override bindings, as the diagram editor uses them.
 */
public class OverrideBindingsTest {

	private static final String[] LISTS = { "Classes", "Methods", "Fields", "Inheritance Lines", "Field Lines",
			"Dependency Lines" };

	private static IModelType shop;

	private static IModelType item;

	@BeforeAll
	static void useAConfiguration() throws Exception {
		IProject project = JavaProjects.create("bindingproject", "Item.java", "public class Item { }",
				"Shop.java", "public class Shop { Item item; Item getItem() { return item; } }").getProject();
		shop = ModelCache.typeByNames("bindingproject", "Shop");
		item = ModelCache.typeByNames("bindingproject", "Item");
		// the plug-in cannot load a configuration itself (its root tag is a hidden string): the test puts one
		// where the plug-in keeps the configuration it loaded
		File file = JavaProjects.write(project.getFile("style.xml"), "<c/>").getLocation().toFile();
		keep(new ConfigurationRegistry(ConfigurationTest.read("<c><TypeSelector/></c>")), file, file.lastModified());
	}

	@AfterAll
	static void forgetTheConfiguration() throws Exception {
		keep(null, null, 0);
	}

	private static void keep(ConfigurationRegistry configuration, File file, long timestamp) throws Exception {
		set("configurationView", configuration);
		set("configurationFile", file);
		set("configurationTimestamp", timestamp);
	}

	private static void set(String name, Object value) throws Exception {
		Field field = Activator.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(Activator.getDefault(), value);
	}

	@Test
	public void bindingsAreMatchedGiveTheirDisplayAndSurviveTheirSettings() {
		SwitchValueSet switches = new SwitchValueSet();
		OverrideBindingSet bindings = new OverrideBindingSet(switches);
		for (String list : LISTS) bindings.addDefaultBinding(list);
		List<OverrideBinding> all = bindings.getAllBindings();
		assertEquals(LISTS.length, all.size());

		// a new binding has no selector, so it selects no element and no line
		NoOpListener trace = NoOpListener.INSTANCE;
		assertFalse(bindings.matchesElement(shop, switches, trace));
		assertNull(bindings.findClassDisplay(shop, switches, trace));
		assertNull(bindings.findFieldDisplay(shop.getFields().get(0), switches, trace));
		assertNull(bindings.findMethodDisplay(shop.getMethods().get(0), switches, trace));
		assertFalse(bindings.matchesLine(shop, item, RelationKind.ASSOCIATION, switches, trace));
		assertNull(bindings.findLineDisplay(shop, item, RelationKind.ASSOCIATION, switches, trace));

		// every kind of binding comes back from its settings, in its list
		OverrideBindingSet loaded = new OverrideBindingSet(switches);
		for (OverrideBinding binding : all) loaded.loadBindings(binding.getSettings());
		List<OverrideBinding> back = loaded.getAllBindings();
		assertEquals(all.size(), back.size());
		for (int i = 0; i < all.size(); i++) {
			assertEquals(all.get(i).getBindingType(), back.get(i).getBindingType());
			Map<String, String> settings = new HashMap<String, String>(back.get(i).getSettings());
			settings.values().removeIf(Objects::isNull);
			assertEquals(all.get(i).getSettings(), settings);
		}
		// a binding read without a selector takes the configuration's element named null (element names are
		// hidden strings), and the hidden flag is written and read as hidden strings, so it reads back set
		ClassesOverride classesBack = (ClassesOverride) loaded.bindingsOfType("Classes").get(0);
		assertInstanceOf(ElementCriterion.class, classesBack.getTypeSelector());
		assertNull(classesBack.getStyle());
		assertFalse(loaded.matchesElement(shop, switches, trace));
	}
}
