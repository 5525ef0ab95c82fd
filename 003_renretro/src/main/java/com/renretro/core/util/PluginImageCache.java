/*
 * Looks up image resources inside one plug-in by name and keeps per-name caches of descriptors,
 * images, image data and sizes. getImage and getImageData both resolve through getImageDescriptor,
 * which tries two path forms built around the name. getImageSize builds on getImageData, and
 * hasImage fills the same descriptor cache that getImageDescriptor reads. The maps are plain
 * HashMaps shared by all methods, with no locking.
 */
package com.renretro.core.util;

import com.renretro.model.common.util.Log;

import java.util.HashMap;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public abstract class PluginImageCache {
	private final String pluginId;
	/**
	 * Created images are kept for the cache's lifetime and are not disposed here.
	 */
	private final HashMap<String, Image> imageCache;
	private final HashMap<String, ImageData> imageDataCache = new HashMap<String, ImageData>();
	private final HashMap<String, Point> sizeCache;
	private final HashMap<String, ImageDescriptor> descriptorCache = new HashMap<String, ImageDescriptor>();

	// Decodes in place, walking from the end and alternating two xor keys.
	public static String decodeString(String str) {
    	int len = str.length();
    	char[] chars = new char[len];
    	int a = 2 ^ 5; a = (a << 4) ^ 1;
    	int b = 5 << 3; b = b ^ 1;
    	// Same backward, alternating-key walk as ColorConverter.decodeString but with different
    	// keys, so the two decoders are not interchangeable.
    	for (int i = len - 1; i >= 0;) {
    		chars[i] = (char) (str.charAt(i) ^ b);
    		i--;
    		if (i < 0)
    			break;
    		chars[i] = (char) (str.charAt(i) ^ a);
    		i--;
    	}
    	return new String(chars);
    }	
			
	/**
	 * Subclasses supply the plug-in id that every lookup resolves paths against.
	 */
	protected PluginImageCache(String pluginId) {
		this.pluginId = pluginId;
		sizeCache = new HashMap<String, Point>();
		imageCache = new HashMap<String, Image>();
	}
	
	/**
	 * @param name
	 *            image name
	 */
	public Image getImage(String name) {
		if (name == null) return null; 
		Image i = imageCache.get(name);
		if (i != null)
			return i;
		ImageDescriptor desc = getImageDescriptor(name);
		// A missing descriptor yields a null image rather than an exception.
		Image image = desc == null ? null : desc.createImage();
		imageCache.put(name, image);
		return image;
	}

	/**
	 * @param name
	 *            image name
	 */
	public ImageDescriptor getImageDescriptor(String name) {
		ImageDescriptor d = descriptorCache.get(name);
		if (d != null)
			return d;

		// The first path form is tried, and the second form is used only if the first finds
		// nothing.
		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(
				pluginId, decodeString("")+name+BundleLocator.decodeText(""));
		if (descriptor == null) {
			descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(pluginId,
					decodeString("")+name+BundleLocator.decodeText(""));
		}
		// Failures are logged and not cached, so a later call for the same name tries the plug-in
		// lookup again.
		if (descriptor == null)
			Log.error(decodeString("")+name, 91);
		else
			descriptorCache.put(name, descriptor);
		return descriptor;
	}

	/**
	 * @param name
	 *            image name
	 * @return true if with given name image exists
	 */
	public boolean hasImage(String name) {
		// Returns true at once for any name whose descriptor is already cached, without touching
		// the plug-in.
		if (descriptorCache.containsKey(name))
			return true;

		// A descriptor found here is cached, so a following getImageDescriptor for the same name
		// needs no lookup.
		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(
				pluginId, BundleLocator.decodeText("")+name+decodeString(""));
		if (descriptor == null)
			descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(pluginId,
					BundleLocator.decodeText("")+name+decodeString(""));
		if (descriptor != null)
			descriptorCache.put(name, descriptor);
		return descriptor != null;
	}

	/**
	 * @param name
	 *            image name
	 * @return width and height of the image
	 */
	public Point getImageSize(String name) {
		Point size = sizeCache.get(name);
		if (size != null)
			return size;

		if (getImageData(name) == null)
			return null;
		size = new Point(getImageData(name).width, getImageData(name).height);
		sizeCache.put(name, size);
		return size;
	}

	/**
	 * @param name
	 *            image name
	 * @return Image data object
	 */
	public ImageData getImageData(String name) {
		ImageData c = imageDataCache.get(name);
		if (c != null)
			return c;
		ImageDescriptor desc = getImageDescriptor(name);
		// A null descriptor or unreadable data gives null, which is logged and still stored in the
		// map.
		c = desc == null ? null : desc.getImageData();
		if (c == null) Log.error(BundleLocator.decodeText("")+name, 90);
		imageDataCache.put(name, c);
		return c;
	}
}
