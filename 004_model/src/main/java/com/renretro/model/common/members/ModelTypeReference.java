package com.renretro.model.common.members;

import java.util.List;
import java.util.Objects;

/**
 * A reference to a type from a field, a return value or a parameter: the raw type, its array
 * dimensions and type arguments, and the type it contains when it is a collection.
 */
public class ModelTypeReference {

	private final IModelType rawType;
	private final int arrayCount;
	private final List<String> typeArguments;
	private final IModelType containedType;
	private final boolean oneToMany;

	public ModelTypeReference(IModelType rawType, int arrayCount, List<String> typeArguments,
			IModelType containedType, boolean oneToMany) {
		this.rawType = rawType;
		this.arrayCount = arrayCount;
		this.typeArguments = typeArguments;
		this.containedType = containedType;
		this.oneToMany = oneToMany;
	}

	public IModelType getRawType() {
		return rawType;
	}

	/**
	 * The contained type of a collection, or the raw type when there is none.
	 */
	public IModelType getContainedType() {
		return containedType != null ? containedType : rawType;
	}

	public boolean isMany() {
		return oneToMany || arrayCount > 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ModelTypeReference)) return false;
		ModelTypeReference other = (ModelTypeReference) obj;
		return Objects.equals(rawType, other.rawType) && arrayCount == other.arrayCount
				&& Objects.equals(typeArguments, other.typeArguments)
				&& Objects.equals(containedType, other.containedType) && oneToMany == other.oneToMany;
	}

	@Override
	public int hashCode() {
		return Objects.hash(rawType, Integer.valueOf(arrayCount), typeArguments, containedType, Boolean.valueOf(oneToMany));
	}
}
