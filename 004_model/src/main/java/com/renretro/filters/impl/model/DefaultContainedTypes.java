package com.renretro.filters.impl.model;

import com.renretro.model.api.custom.ICustomModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;

/**
 * The custom model that {@link com.renretro.model.api.custom.CustomHelper} asks last: an array contains its
 * element type, a parameterised type its last type argument (the element of a collection, the value of a map),
 * any other type itself; arrays and parameterised types are one-to-many.
 */
public class DefaultContainedTypes implements ICustomModel {

	private static String containedTypeSignature(String signature) {
		String elementType = Signature.getElementType(signature);
		String[] typeArguments = Signature.getTypeArguments(elementType);
		return typeArguments.length > 0 ? typeArguments[typeArguments.length - 1] : elementType;
	}

	@Override
	public String getContainedTypeSignatureOf(IField field) throws JavaModelException {
		return containedTypeSignature(field.getTypeSignature());
	}

	@Override
	public Boolean isOneToMany(String typeSignature) {
		return Boolean.valueOf(Signature.getArrayCount(typeSignature) > 0
				|| Signature.getTypeArguments(Signature.getElementType(typeSignature)).length > 0);
	}

	@Override
	public String getContainedReturnTypeSignatureOf(IMethod method) throws JavaModelException {
		return containedTypeSignature(method.getReturnType());
	}

	@Override
	public String getTooltipText(IField field) {
		return null;
	}

	@Override
	public List<String> getContainedParameterTypeSignaturesOf(IMethod method) {
		List<String> result = new ArrayList<String>();
		for (String parameterType : method.getParameterTypes()) {
			result.add(containedTypeSignature(parameterType));
		}
		return result;
	}
}
