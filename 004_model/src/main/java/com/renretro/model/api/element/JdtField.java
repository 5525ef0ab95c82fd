/*
 * Wraps one JDT field, remembered only by its handle, as a model field. It reports flags, builds a
 * type reference from the field's type signature and the custom helper's mappings, and derives the
 * tooltip, the identifier and class checks from that reference. Every call gets the live field
 * again through toJDT, so the inherited handle is the only state. Two wrappers are equal when they
 * agree on existence, name, declaring type and type signature, not only when they are the same
 * object.
 */
package com.renretro.model.api.element;

import com.renretro.model.api.custom.CustomHelper;
import com.renretro.model.api.elements.Element;
import com.renretro.model.api.util.ModelCache;
import com.renretro.model.api.util.StringDecoder;
import com.renretro.model.common.members.IModelField;
import com.renretro.model.common.members.IModelType;
import com.renretro.model.common.members.ModelTypeReference;
import com.renretro.model.common.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.JavaModelException;

public class JdtField extends JdtMember implements IModelField {

	public JdtField(final IField member) {
		super(member);
	}

	public boolean isEnumConstant() { 
		try { return toJDT().isEnumConstant(); } 
		catch (final JavaModelException e) {
			// A Java model error is logged and the field is treated as not an enum constant, so
			// callers never see the exception.
			Log.error(e, StringDecoder.decode(""), 177);
			return false;
		}
	}

	@Override
	public String getFieldLineTooltipDescription() {
		try {
			// A tooltip from the custom helper takes priority, and the default text is built only
			// when the helper returns null.
			final String customTooltip = CustomHelper.getCustomHelper().getTooltipText(toJDT());
			if (customTooltip != null) {
				return customTooltip;
			}
			// The cardinality text is picked from whether the type reference marks the field as
			// many-valued.
			final String cardinalityString = getTypeReference().isMany() ? 
					StringDecoder.decode("") : StringDecoder.decode("");
			return getDeclaringType().getElementName() + StringDecoder.decode("") + getElementName() +
					StringDecoder.decode("") + cardinalityString + StringDecoder.decode("") + getTypeReference().getContainedType().getElementName();
		} catch (final Exception e) {
			Log.error(e, StringDecoder.decode(""), 137);
			return StringDecoder.decode("");
		}  
	}

	public boolean isStatic() {
		try {
			return Flags.isStatic(toJDT().getFlags());
		} catch (final JavaModelException e) {
			return false;
		}
	}

	/**
	 * With contained true this gives the reference's contained type, otherwise its raw type, and
	 * null when no reference could be built.
	 */
	public Element getType(final boolean contained) {
		final ModelTypeReference reference = getTypeReference();
		if (reference == null) return null;
		return contained ? reference.getContainedType() : reference.getRawType();
	}

	@Override
	public boolean hasClass(final String className) {
		// The class test runs against the raw type, not the contained one.
		final Element type = getType(false);
		return type != null && type.hasClass(className);
	}

	public ModelTypeReference getTypeReference() {
		try {
			// The signature is resolved against the declaring type, because a source signature can
			// hold unresolved simple names that need that context.
			final IModelType rawType = ModelCache.resolveSignature(toJDT().getTypeSignature(), toJDT().getDeclaringType());

			// getArrayCount counts the leading array markers, so "[[I" (int[][]) gives 2 and
			// "QString;" gives 0.
			final int arrayCardinality = org.eclipse.jdt.core.Signature.getArrayCount(toJDT().getTypeSignature());

			// Each type argument is turned into readable text, so "QList<QString;>;" yields the
			// single entry "String".
			final String[] typeArguments = org.eclipse.jdt.core.Signature.getTypeArguments(toJDT().getTypeSignature());
			final List<String> typeArgumentsList = new ArrayList<String>();
			for (final String typeParam : typeArguments) {
				typeArgumentsList.add(org.eclipse.jdt.core.Signature.toString(typeParam));
			}

			final IModelType customType = ModelCache.resolveSignature(CustomHelper.getCustomHelper().getTypeSignatureOf(toJDT()), toJDT().getDeclaringType());

			final boolean oneToMany = CustomHelper.getCustomHelper().isOneToMany(toJDT().getTypeSignature());

			return new ModelTypeReference(rawType, arrayCardinality, typeArgumentsList, customType, oneToMany);


		} catch (final JavaModelException e) {
			// The error is logged with the field name and null is returned, which getType and
			// hasClass treat as no type.
			Log.error(e, StringDecoder.decode("") + getElementName(), 179);
			return null;
		}
	}

	public String getModelMemberIdentifier() {
		return getDeclaringType().getModelMemberIdentifier() + StringDecoder.decode("") + getElementName();
	}

	@Override
	public IField toJDT() {
		return (IField) super.toJDT();
	}

	public boolean isIDENavigable() {
		return true;
	}

	@Override
	public int hashCode() {
		// Only the handle string is hashed, so equal wrappers built from the same handle hash
		// alike.
		return this.handleIdentifier.hashCode();
	}

	@Override
	public boolean equals(final Object other) {
		if (other == this) return true;
		if (other == null) return false;
		if (!(other instanceof JdtField)) return false;
		final JdtField otherModel = (JdtField) other;
		// The same JDT object on both sides settles equality with no further checks.
		if (toJDT() == otherModel.toJDT()) return true;
		// An existing field never equals a missing one, even if their names match.
		if (toJDT().exists() != otherModel.toJDT().exists()) return false;

		if (!toJDT().getElementName().equals(otherModel.toJDT().getElementName())) {
			return false;
		}

		if (!getDeclaringType().equals(otherModel.getDeclaringType())) {
			return false;
		}

		try {
			return toJDT().getTypeSignature().equals(otherModel.toJDT().getTypeSignature());
		} catch (final JavaModelException e) {
			// When a type signature can't be read, the two handle identifiers are compared
			// instead.
			return toJDT().getHandleIdentifier().equals(otherModel.toJDT().getHandleIdentifier());
		}
	}

}
