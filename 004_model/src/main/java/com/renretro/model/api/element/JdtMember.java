/*
 * Base for model members that keep only a JDT handle string and build the Java element again from
 * it on each call through JavaCore.create. Subclasses narrow toJDT to their own element kind and
 * add the field or method logic. This class supplies flag checks, modifier lookup by keyword,
 * properties built from modifier keywords, attributes built from annotations, and a nesting test.
 * Most Java model errors end in false or an empty list instead of an exception.
 */
package com.renretro.model.api.element;

import com.renretro.model.api.util.Attribute;
import com.renretro.model.api.util.ModelCache;
import com.renretro.model.api.util.Property;
import com.renretro.model.api.util.StringDecoder;
import com.renretro.model.api.util.TypeLocator;
import com.renretro.model.common.members.IModelMember;
import com.renretro.model.common.members.IModelMemberFilter;
import com.renretro.model.common.members.IModelType;
import com.renretro.model.common.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IAnnotatable;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMemberValuePair;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public abstract class JdtMember implements IModelMember {

	/**
	 * Handle string of the wrapped member, kept as the single piece of state; subclasses hash on
	 * it and key caches by it.
	 */
	protected final String handleIdentifier;

	protected JdtMember(final IMember member) {
		// A null member is rejected here, because every later lookup starts from its handle.
		if (member == null) throw new IllegalArgumentException(StringDecoder.decode(""));
		this.handleIdentifier = member.getHandleIdentifier();
	}

	public IMember toJDT() {
		final IJavaElement element = JavaCore.create(this.handleIdentifier);
		// A class-file handle stands for the file rather than a member, so its primary type is
		// returned in its place.
		if (element instanceof IClassFile) {
			return ((IClassFile) element).findPrimaryType();
		}
		return (IMember) element;
	}

	public boolean isBinary() {
		return toJDT().isBinary();
	}

	public boolean exists() {
		return toJDT().exists();
	}

	public boolean isDeprecated() {
		// Missing elements are filtered out first, because reading flags of an element that
		// doesn't exist throws.
		if (toJDT() == null) return false;
		if (!toJDT().exists()) return false;
		try {
			return Flags.isDeprecated(toJDT().getFlags());
		} catch (final JavaModelException e) {
			return false;
		}
	}

	public boolean isTopLevel() {
		return false;
	}

	public IModelType getDeclaringType() {
		return ModelCache.toModelType(toJDT().getDeclaringType());
	}

	public String getElementName() {
		String name = toJDT().getElementName();
		// When the name equals the decoded string, the declaring type's name is used instead.
		if (TypeLocator.decodeString("").equals(name)) {
			name = toJDT().getDeclaringType().getElementName();
		}
		return name;
	}

	/**
	 * The modifier text is compared with one decoded keyword per flag test, in order, and the
	 * first match decides. An unknown modifier is logged and gives false. A null modifier throws
	 * inside the try and is logged the same way.
	 */
	public boolean isModified(final String modifier) {
		if (toJDT() == null) return false;

		try {
			final int flags = toJDT().getFlags();
			if (modifier.equals(StringDecoder.decode(""))) return Flags.isAbstract(flags);
			if (modifier.equals(TypeLocator.decodeString(""))) return Flags.isFinal(flags);
			if (modifier.equals(StringDecoder.decode(""))) return Flags.isNative(flags); 
			if (modifier.equals(TypeLocator.decodeString(""))) return Flags.isPrivate(flags);
			if (modifier.equals(StringDecoder.decode(""))) return Flags.isProtected(flags);
			if (modifier.equals(TypeLocator.decodeString(""))) return Flags.isPublic(flags);
			if (modifier.equals(StringDecoder.decode(""))) return Flags.isStatic(flags);
			if (modifier.equals(TypeLocator.decodeString(""))) return Flags.isStrictfp(flags);
			if (modifier.equals(StringDecoder.decode(""))) return Flags.isSynchronized(flags);
			if (modifier.equals(TypeLocator.decodeString(""))) return Flags.isTransient(flags);
			if (modifier.equals(StringDecoder.decode(""))) return Flags.isVolatile(flags);
			Log.error(TypeLocator.decodeString("") + modifier, 60);
		} catch (final Exception e) {
			Log.error(e, StringDecoder.decode(""), 149);
		}
		return false;
	}

	@Override
	public Iterable<Property> getProperties() {
		final List<Property> result = new ArrayList<Property>();
		try {
			// Flags.toString gives space-separated keywords, so public static flags yield "public
			// static" and two properties whose name and value are both the keyword; zero flags
			// yield "", which splits into one empty token that is skipped.
			for (final String modifier : Flags.toString(toJDT().getFlags()).split(" ")) { //$NON-NLS-1$
				if (modifier.isEmpty()) continue;
				result.add(new Property() {
					public String getName() {
						return modifier;
					}

					public String getValue() {
						return modifier;
					}
				});
			}
		} catch (final JavaModelException e) {
			// the element has no readable modifiers or annotations
		}
		return result;
	}

	@Override
	public Iterable<Attribute> getAttributes() {
		final List<Attribute> result = new ArrayList<Attribute>();
		// Members that can't carry annotations give an empty list.
		if (!(toJDT() instanceof IAnnotatable)) return result;
		try {
			for (final IAnnotation annotation : ((IAnnotatable) toJDT()).getAnnotations()) {
				// The pairs are read once per annotation, and the Attribute below indexes into
				// that array, so an index must lie between 0 and size() minus 1.
				final IMemberValuePair[] pairs = annotation.getMemberValuePairs();
				result.add(new Attribute() {
					public String getName() {
						return annotation.getElementName();
					}

					public int size() {
						return pairs.length;
					}

					public String getName(int index) {
						return pairs[index].getMemberName();
					}

					public String getValue(int index) {
						final Object value = pairs[index].getValue();
						// An array value such as {"a", "b"} is shown as "[a, b]"; anything else
						// goes through String.valueOf, so null shows as "null".
						return value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
					}
				});
			}
		} catch (final JavaModelException e) {
			// the element has no readable modifiers or annotations
		}
		return result;
	}

	@Override
	public List<IModelMember> findOwnedElements(final boolean recursive, final IModelMemberFilter filter) {
		// Members at this level own nothing, so each call returns a new empty list.
		return new ArrayList<IModelMember>();
	}


	/**
	 * Returns true if the member is nested, at any depth, inside the given type.
	 */
	public static boolean isInside(final IType type, final IMember member) {
		// The walk starts at the member's parent, so a type given as itself is not counted as
		// inside itself, and a null type gives false.
		if (type == null) return false;
		IJavaElement parent = member.getParent();
		while (parent != null) {
			if (parent.equals(type)) return true;
			parent = parent.getParent();
		}
		return false;
	}

	public int getSerializedIconId() {  
		// Members here have no icon id; asking for one throws.
		throw new UnsupportedOperationException();
	}

}
