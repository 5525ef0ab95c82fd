package com.renretro.model.api.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Gives the JDT icon of a type, field or method where no workbench runs to provide the shared images.
 */
class ImageResolver {

	private static final String JDT_UI = "org.eclipse.jdt.ui"; //$NON-NLS-1$

	private final Map<String, Image> images = new HashMap<String, Image>();

	/**
	 * Returns the image of a JDT type, field or method, or {@code null} for any other element.
	 */
	Image resolveImage(Object element, int flags) {
		String path;
		try {
			if (element instanceof IType) {
				IType type = (IType) element;
				path = type.isInterface() ? "int_obj.png" : type.isEnum() ? "enum_obj.png" : "class_obj.png"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} else if (element instanceof IField) {
				path = "field_public_obj.png"; //$NON-NLS-1$
			} else if (element instanceof IMethod) {
				path = "methpub_obj.png"; //$NON-NLS-1$
			} else {
				return null;
			}
		} catch (JavaModelException e) {
			return null;
		}
		Image image = images.get(path);
		if (image == null) {
			ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(JDT_UI, "icons/full/obj16/" + path); //$NON-NLS-1$
			if (descriptor == null) return null;
			image = descriptor.createImage();
			images.put(path, image);
		}
		return image;
	}
}
