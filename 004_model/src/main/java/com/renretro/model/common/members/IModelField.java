package com.renretro.model.common.members;

/**
 * A field of the Java model.
 */
public interface IModelField extends IModelMember {

	String getFieldLineTooltipDescription();
}
