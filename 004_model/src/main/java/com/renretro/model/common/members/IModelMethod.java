package com.renretro.model.common.members;

import com.renretro.model.api.elements.MethodElement;

/**
 * A method or constructor of the Java model.
 */
public interface IModelMethod extends IModelMember, MethodElement {
}
