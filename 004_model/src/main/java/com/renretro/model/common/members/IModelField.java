package com.renretro.model.common.members;

import com.renretro.model.api.elements.FieldElement;

/**
 * A field of the Java model.
 */
public interface IModelField extends IModelMember, FieldElement {

	String getFieldLineTooltipDescription();
}
