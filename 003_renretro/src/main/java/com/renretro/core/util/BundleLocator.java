package com.renretro.core.util;

import com.renretro.core.common.StringMask;
import com.renretro.model.common.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class BundleLocator {
	
	public static String decodeText(String text) {
		int i = (3 ^ 5) << 4;
		int j = text.length();

		char[] ca = new char[j];
		int m = 5 << 3 ^ 5;
		int n = 5 << 3 ^ 1;

		for (int a = j - 1; a >= 0;) {
			ca[a] = (char) (text.charAt(a) ^ n);
			a--;
			if (a < 0) break;
			ca[a] = (char) (text.charAt(a) ^ m);
			a--;
		}
		
		return new String(ca);
		
	}	
	
	// no default constructor. all static methods
	private BundleLocator() {
	}
	
	/*
	 * Looks up a file inside the given bundle. If it is not found there,
	 * a second lookup is made with a prefixed path.
	 */
	public static File findBundleFile(String bundleName, IPath relativePath) {
		try {
			URL fileURL = FileLocator.find(Platform.getBundle(bundleName), relativePath, null);
			
			if (fileURL != null) {
				fileURL = FileLocator.toFileURL(fileURL);
				return new File(fileURL.getFile());
			}
			else {
				// fall back to a prefixed path
				relativePath = new Path(PluginImageCache.decodeString("") + relativePath.toString());
				fileURL = FileLocator.find(Platform.getBundle(bundleName), relativePath, null);
				if (fileURL == null) {
					throw new FileNotFoundException(relativePath.toString());
				}
				fileURL = FileLocator.toFileURL(fileURL);
				return new File(fileURL.getFile());
			}
		} catch (IOException e) {
			Log.error(StringMask.unmaskText("") + bundleName + PluginImageCache.decodeString("") + relativePath, 89);
			return null;
		}
	}
	
}
