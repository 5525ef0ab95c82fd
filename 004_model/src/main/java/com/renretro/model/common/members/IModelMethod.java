package com.renretro.model.common.members;

/**
 * A method or constructor of the Java model.
 */
public interface IModelMethod extends IModelMember {
}
