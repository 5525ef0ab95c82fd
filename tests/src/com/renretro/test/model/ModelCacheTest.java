package com.renretro.test.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.renretro.model.api.element.JdtModelType;
import com.renretro.model.api.element.PrimitiveType;
import com.renretro.model.api.element.StubType;
import com.renretro.model.api.util.JavaModelUtils;
import com.renretro.model.api.util.ModelCache;
import com.renretro.model.api.util.TypeLocator;
import com.renretro.model.common.members.IModelMember;
import com.renretro.model.common.members.IModelType;
import com.renretro.test.JavaProjects;

/**
 * The Java model as a caller reaches it: types of a project through {@link ModelCache}.
 */
public class ModelCacheTest {

	private static IJavaProject project;

	@BeforeAll
	static void createProject() throws Exception {
		project = JavaProjects.create("modelproject",
				"p/Base.java", "package p; public class Base { public int size() { return 0; } }",
				"p/Child.java", "package p; public class Child extends Base { }",
				"p/Holder.java", "package p; public class Holder { Base base; int count; Base[] bases;"
						+ " int total() { return base.size(); } }",
				"Plain.java", "public class Plain { Plain next; }");
	}

	private static Set<String> names(Iterable<? extends IModelMember> members) {
		Set<String> result = new java.util.TreeSet<String>();
		for (IModelMember member : members) result.add(member.getElementName());
		return result;
	}

	@Test
	public void typeGivesItsFieldsMethodsSuperTypeAndDependencies() {
		IModelType holder = ModelCache.typeByNames("modelproject", "p.Holder");
		assertInstanceOf(JdtModelType.class, holder);
		assertEquals(Set.of("base", "bases", "count"), names(holder.getFields()));
		assertEquals(Set.of("total"), names(holder.getMethods()));
		assertEquals("p", holder.getPackageName());
		assertTrue(holder.isClass());

		IModelType child = ModelCache.typeByNames("modelproject", "p.Child");
		IModelType base = ModelCache.typeByNames("modelproject", "p.Base");
		assertEquals(Set.of(base), child.getSuperTypes(false));
		assertTrue(base.getSubTypes(false).contains(child));

		Set<String> outward = holder.getOutwardDependencies().stream().map(IModelType::getFullyQualifiedName)
				.collect(Collectors.toSet());
		assertTrue(outward.contains("p.Base"), outward.toString());
		assertTrue(holder.hasOutwardDependencyTo(base));
		assertFalse(holder.hasOutwardDependencyTo(child));
		assertTrue(base.getInwardDependencies().contains(holder));
		// the types that depend on a type, or those it depends on
		assertFalse(JavaModelUtils.getDependentTypes(holder, true, false, null).contains(base));
		assertTrue(JavaModelUtils.getDependentTypes(holder, false, true, null).contains(base));
	}

	@Test
	public void typeLookupInAProject() throws Exception {
		IType found = TypeLocator.findTypeInProject("modelproject", "p.Child");
		assertEquals("p.Child", found.getFullyQualifiedName());
		assertEquals("java.lang.String", TypeLocator.findTypeInProject("modelproject", "java.lang.String")
				.getFullyQualifiedName());
		assertNull(TypeLocator.findTypeInProject("modelproject", "p.Missing"));
		assertNull(TypeLocator.findTypeInProject("noproject", "p.Child"));
		assertNull(TypeLocator.findTypeInSourceRoots(project.getProject().getFile("Makefile")));

		// an unknown name, or a project that does not exist, gives a stand-in type
		IModelType missing = ModelCache.typeByNames("modelproject", "p.Missing");
		assertInstanceOf(StubType.class, missing);
		assertEquals("Missing", missing.getElementName());
		assertFalse(missing.exists());
		assertInstanceOf(StubType.class, ModelCache.typeByNames("noproject", "p.Child"));
	}

	@Test
	public void signatureResolution() throws Exception {
		IType plain = project.findType("Plain");
		IType holder = project.findType("p.Holder");

		// a source type that the context sees resolves to its model type
		IModelType next = ModelCache.resolveSignature("QPlain;", plain);
		assertEquals(ModelCache.toModelType(plain), next);

		// an array resolves as its element type name, and a type that does not resolve becomes a stub
		IModelType unknown = ModelCache.resolveSignature("[QUnknown;", plain);
		assertInstanceOf(StubType.class, unknown);
		assertEquals("Unknown", unknown.getElementName());
		assertEquals("Unknown", unknown.getFullyQualifiedName());
		assertEquals(unknown, ModelCache.resolveSignature("[QUnknown;", plain));

		// the names of the primitive types are hidden strings: "int" matches none of them and stays a stub,
		// while the empty name is the first of them, void
		IModelType count = ModelCache.resolveSignature("I", holder);
		assertInstanceOf(StubType.class, count);
		assertEquals("int", count.getElementName());
		assertEquals(PrimitiveType.VOID, PrimitiveType.fromTypeName("[]"));
	}
}
