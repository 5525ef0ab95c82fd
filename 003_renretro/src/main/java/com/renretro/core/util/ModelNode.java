/*
 * Read-only view of a named tree node: string attributes with typed accessors, a text value, and
 * child nodes looked up all at once or by name.
 */
package com.renretro.core.util;

import java.util.List;
import java.util.Map;

public interface ModelNode {
	
	String getName();
	
	
	boolean hasAttribute(String name);
	
	
	String getAttribute(String name);
	
	
	int getIntAttribute(String name);


	Boolean getBooleanAttribute(String name);


	String getValue();


	ModelNode getChild(String name);
	
	
	Map<String, String> getAttributes();
	
	
	List<ModelNode> getChildren();
	
	
	List<ModelNode> getChildrenNamed(String name);

}
