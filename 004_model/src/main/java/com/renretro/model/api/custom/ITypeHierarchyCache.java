/*
 * Supplies JDT type hierarchies for a type. JdtModelType reads a null getTypeHierarchy result as
 * having no sub- or supertypes.
 */
package com.renretro.model.api.custom;

import com.renretro.model.common.util.Unobfuscated;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;

public interface ITypeHierarchyCache extends Unobfuscated {

    ITypeHierarchy getSupertypeHierarchy(final IType type);

    ITypeHierarchy getTypeHierarchy(final IType type);

}
