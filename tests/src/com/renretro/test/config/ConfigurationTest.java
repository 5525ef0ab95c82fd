package com.renretro.test.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.renretro.config.common.ConfigurationRegistry;
import com.renretro.config.common.bindings.StyleBinding;
import com.renretro.config.common.bindings.switches.OptionsSwitch;
import com.renretro.config.common.bindings.switches.PatternSwitch;
import com.renretro.config.common.criteria.CompositeCriterion;
import com.renretro.config.common.criteria.ElementCriterion;
import com.renretro.config.common.criteria.ElementFlagCriterion;
import com.renretro.config.common.criteria.FieldFlagCriterion;
import com.renretro.config.common.display.Color;
import com.renretro.config.common.display.Decoration;
import com.renretro.config.common.display.Shadow;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.common.theme.BorderTheme;
import com.renretro.config.common.theme.ThemeConfig;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.config.common.util.Wildcards;
import com.renretro.core.util.ModelNode;
import com.renretro.core.util.XmlUtil;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.elements.ElementFilter;
import com.renretro.model.api.elements.FieldElement;
import com.renretro.model.api.elements.ModelElement;
import com.renretro.model.api.util.ModelCache;
import com.renretro.model.api.util.RGBColor;
import com.renretro.model.common.members.IModelField;
import com.renretro.model.common.members.IModelMethod;
import com.renretro.model.common.members.IModelType;
import com.renretro.test.JavaProjects;

/**
 * The configuration engine: a configuration read from XML as the program reads it, asked about Java elements.
 */
public class ConfigurationTest {

	private static IModelType shop;
	private static IModelField items;
	private static IModelMethod getItems;

	@BeforeAll
	static void createProject() throws Exception {
		JavaProjects.create("configproject",
				"Item.java", "public class Item { class Part { } }",
				"Book.java", "public class Book extends Item { }",
				"Shop.java", "public abstract class Shop implements Comparable<Shop> { java.util.List<Item> items;"
						+ " static int count; public Shop() { }"
						+ " @Deprecated public java.util.List<Item> getItems() { return items; }"
						+ " public void setName(String name) { } public String toString() { return null; }"
						+ " public int compareTo(Shop other) { return 0; } }");
		shop = ModelCache.typeByNames("configproject", "Shop");
		items = shop.getFields().get(0);
		getItems = method("getItems");
	}

	private static IModelMethod method(String name) {
		return shop.getMethods().stream().filter(m -> m.getName().equals(name)).findFirst().get();
	}

	/** The root node of a configuration document, wrapped as the program wraps it. */
	public static ModelNode read(String xml) throws Exception {
		return XmlUtil.wrapNode(XmlUtil.documentBuilderFactory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
	}

	@Test
	public void javaElementsAsSelectorsSeeThem() {
		IModelType item = ModelCache.typeByNames("configproject", "Item");
		IModelType book = ModelCache.typeByNames("configproject", "Book");
		assertTrue(shop.isRequired());
		assertFalse(item.isRequired());
		assertEquals("class", item.getKind());
		Element part = item.getChildren().get(0);
		assertEquals("Part", part.getName());
		assertEquals("Item.Part", part.describe(true).replace('$', '.'));
		assertEquals(item, part.getParent());
		assertTrue(((java.util.Collection<?>) item.getDescendants(false)).contains(book));
		assertTrue(book.hasClass("Item"));
		assertFalse(book.hasClass("Shop"));
		assertEquals(2, shop.find(false, new ElementFilter() {
			public boolean accept(ModelElement element) {
				return element instanceof FieldElement;
			}

			public boolean descend(ModelElement element) {
				return false;
			}
		}).size());

		// a field: its static flag, and a collection's contained type
		assertFalse(items.isStatic());
		assertEquals("Item", items.getType(true).getName());
		assertEquals("List", items.getType(false).getName());
		assertTrue(items.hasClass("List"));

		// methods: getters and setters by name and signature, constructors, overriding, parameters
		assertTrue(getItems.isGetter());
		assertFalse(getItems.isSetter());
		assertFalse(getItems.isOverriding());
		assertEquals("Item", getItems.getTargetTypes().iterator().next().getName());
		assertEquals("public", getItems.getProperties().iterator().next().getName());
		assertEquals("Deprecated", getItems.getAttributes().iterator().next().getName());
		IModelMethod setName = method("setName");
		assertTrue(setName.isSetter());
		assertFalse(setName.isGetter());
		assertEquals("name", setName.getNames().iterator().next());
		assertEquals("String", setName.getSourceTypes().iterator().next().getName());
		assertTrue(method("Shop").isConstructor());
		assertNull(method("Shop").getReturnType());
		assertTrue(method("toString").isOverriding());
		assertTrue(method("compareTo").isOverriding());
	}

	@Test
	public void registryCreatesAnElementPerChildByItsTag() throws Exception {
		Map<String, Class<?>> kinds = new HashMap<String, Class<?>>();
		kinds.put("DiagramStyle", StyleBinding.class);
		kinds.put("TypeSelector", ElementCriterion.class);
		kinds.put("FieldSelector", FieldFlagCriterion.class);
		kinds.put("MethodSelector", ElementFlagCriterion.class);
		kinds.put("OptionsSwitch", OptionsSwitch.class);
		kinds.put("PatternSwitch", PatternSwitch.class);
		kinds.put("TypeDisplayStyle", BorderTheme.class);
		kinds.put("FieldOrMethodDisplayStyle", ThemeConfig.class);
		// the name attribute is a hidden string, so every element is named null
		for (Map.Entry<String, Class<?>> kind : kinds.entrySet()) {
			ConfigurationRegistry registry = new ConfigurationRegistry(read("<c><" + kind.getKey() + "/></c>"));
			assertInstanceOf(kind.getValue(), registry.getPart(null), kind.getKey());
		}
		assertNull(new ConfigurationRegistry(read("<c><Unknown/></c>")).getPart(null));
		// ... and of several children only the last one stays
		ConfigurationRegistry registry = new ConfigurationRegistry(read("<c><TypeSelector/><PatternSwitch/></c>"));
		assertInstanceOf(PatternSwitch.class, registry.getPart(null));
		assertEquals(1, registry.getSwitches().size());
	}

	@Test
	public void selectorsAskedAboutJavaElements() throws Exception {
		SwitchValueSet values = new SwitchValueSet();
		ConfigurationRegistry registry = new ConfigurationRegistry(read("<c><TypeSelector/></c>"));
		ElementCriterion types = (ElementCriterion) registry.getNamedSelector(null);
		// a selector without criteria selects nothing; a type selector refuses what is no type
		assertFalse(types.matches(shop, values, NoOpListener.INSTANCE));
		assertFalse(types.matches(items, values, NoOpListener.INSTANCE));

		// a criterion refers to other elements by hidden attribute names: through the registry every
		// reference is the one element named null, which is no pattern switch here
		assertThrows(ClassCastException.class,
				() -> new ConfigurationRegistry(read("<c><TypeSelector><TypesCriterion/></TypeSelector></c>")));

		// with its references resolved against an empty index, each criterion accepts its kind of element
		CompositeCriterion typeSelector = resolved(new ElementCriterion(read("<TypeSelector><TypesCriterion/></TypeSelector>")));
		CompositeCriterion fieldSelector = resolved(new FieldFlagCriterion(read("<FieldSelector><FieldsCriterion/></FieldSelector>")));
		CompositeCriterion methodSelector = resolved(new ElementFlagCriterion(read("<MethodSelector><MethodsCriterion/></MethodSelector>")));
		assertTrue(typeSelector.matches(shop, values, NoOpListener.INSTANCE));
		assertFalse(typeSelector.matches(items, values, NoOpListener.INSTANCE));
		assertTrue(fieldSelector.matches(items, values, NoOpListener.INSTANCE));
		assertFalse(fieldSelector.matches(getItems, values, NoOpListener.INSTANCE));
		assertTrue(methodSelector.matches(getItems, values, NoOpListener.INSTANCE));
		assertFalse(methodSelector.matches(shop, values, NoOpListener.INSTANCE));
		assertFalse(methodSelector.matches(null, values, NoOpListener.INSTANCE));
	}

	private static CompositeCriterion resolved(CompositeCriterion selector) {
		selector.resolveTargets(new HashMap<>());
		return selector;
	}

	@Test
	public void switchValuesAreMatchedAsTheSetJoinsThem() throws Exception {
		SwitchValueSet values = new SwitchValueSet();
		values.update("view", "fields", true, false);
		values.update("view", "methods", true, false);
		OptionsSwitch options = new OptionsSwitch(read("<OptionsSwitch/>"));
		assertTrue(options.matches("fields", values.get("view")));
		assertTrue(options.matches("methods", values.get("view")));
		assertFalse(options.matches("types", values.get("view")));

		values.toggle("view", "fields", false);
		assertFalse(values.contains2("view", "fields"));
		assertFalse(options.matches("fields", values.get("view")));

		PatternSwitch pattern = new PatternSwitch(read("<PatternSwitch/>"));
		assertTrue(pattern.matches("Sh?p", "shop"));
	}

	@Test
	public void defaultStyleAndColours() throws Exception {
		Decoration style = new ConfigurationRegistry(read("<c/>")).getDefaultStyle();
		assertEquals(new RGBColor(0, 0, 0), style.getForegroundColor().getRgb(true));
		assertEquals(new RGBColor(20, 20, 20), style.getBackgroundColor().getRgb(true));
		assertEquals(new RGBColor(255, 255, 255), style.getShadow().getColor().getRgb(true));
		assertEquals(Shadow.Bias.LARGEST, style.getShadow().getBias());

		// an unfocused colour is blended with 200; colours print and parse as hex
		Color color = new Color(new RGBColor("#1e90ff"));
		assertEquals(new RGBColor((30 + 200) / 2, (144 + 200) / 2, (255 + 200) / 2), color.getRgb(false));
		assertEquals("#1e90ff", color.toString());
		assertEquals(new RGBColor(30, 144, 255), new RGBColor("1E90FF"));
		assertThrows(NumberFormatException.class, () -> new RGBColor("#zz0000"));
	}

	@Test
	public void wildcards() {
		assertTrue(Wildcards.matchesGlob("Sh?p", "SHOP"));
		assertFalse(Wildcards.matchesGlob("Sh?p", "Shoop"));
		assertTrue(Wildcards.matchesGlob("a.b(c)", "A.B(C)"));
		assertFalse(Wildcards.matchesGlob("a.b", "axb"));
		// '*' stands for a hidden string, so here it matches nothing rather than any text
		assertTrue(Wildcards.matchesGlob("Sh*op", "Shop"));
		assertFalse(Wildcards.matchesGlob("Sh*", "Shop"));
	}
}
