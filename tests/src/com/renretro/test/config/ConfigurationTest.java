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
import com.renretro.config.common.theme.BorderConfig;
import com.renretro.config.common.theme.BorderTheme;
import com.renretro.config.common.theme.ThemeConfig;
import com.renretro.config.common.util.NoOpListener;
import com.renretro.config.common.util.Wildcards;
import com.renretro.core.util.ModelNode;
import com.renretro.core.util.XmlUtil;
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
		JavaProjects.create("configproject", "Item.java", "public class Item { }", "Shop.java",
				"public class Shop { java.util.List<Item> items; java.util.List<Item> getItems() { return items; } }");
		shop = ModelCache.typeByNames("configproject", "Shop");
		items = shop.getFields().get(0);
		getItems = shop.getMethods().get(0);
	}

	/** The root node of a configuration document, wrapped as the program wraps it. */
	public static ModelNode read(String xml) throws Exception {
		return XmlUtil.wrapNode(XmlUtil.documentBuilderFactory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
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
	public void nodesTellTheirAttributes() throws Exception {
		ModelNode node = read("<TypeSelector name='Shop'>text</TypeSelector>");
		assertTrue(node.hasAttribute("name"));
		assertFalse(node.hasAttribute("pattern"));
		assertEquals(Map.of(), node.getChildren().get(0).getAttributes());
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
		assertTrue(values.contains("view", "methods"));
		values.toggle("view", "fields", false);
		assertFalse(values.contains("view", "fields"));
		assertEquals("methods", values.get("view"));

		// the options switch splits the joined values on a hidden separator: here each character is one option
		OptionsSwitch options = new OptionsSwitch(read("<OptionsSwitch/>"));
		assertTrue(options.matches("m", values.get("view")));
		assertFalse(options.matches("methods", values.get("view")));
		// a key whose last value went is empty, and takes a new value alone
		values.update("view", "methods", false, false);
		values.update("view", "fields", true, false);
		assertEquals("fields", values.get("view"));

		PatternSwitch pattern = new PatternSwitch(read("<PatternSwitch/>"));
		assertTrue(pattern.matches("Sh?p", "shop"));
	}

	@Test
	public void defaultStyleAndColours() throws Exception {
		Decoration style = new ConfigurationRegistry(read("<c/>")).getDefaultStyle();
		assertEquals(Shadow.Bias.LARGEST, style.getShadow().getBias());
		assertEquals("#000000", style.getBackgroundColor().toString());
		assertEquals("#141414", style.getForegroundColor().toString());
		// a line style without a colour
		assertEquals("", new BorderConfig(read("<LineStyle/>")).toCssString());

		// an unfocused colour is blended with 200
		Color color = new Color(new RGBColor(30, 144, 255));
		assertEquals("#73ace3", color.getRgb(false).toHexString());
		assertEquals("#1e90ff", color.toString());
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
