/*
 * A checked exception type with no members beyond its serial version.
 */
package com.renretro.model.api.util;

public class ModelException extends Exception
{

	private static final long serialVersionUID = 1L;

}
