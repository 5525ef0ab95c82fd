/*
 * Converts colours between the model's RGBColor and SWT's RGB by copying the red, green and blue
 * fields, and also holds a character-level string decoder.
 */
package com.renretro.core.util;

import com.renretro.model.api.util.RGBColor;

import org.eclipse.swt.graphics.RGB;

public class ColorConverter {
	public static RGB toRGB(RGBColor rgb){
		return new RGB(rgb.red, rgb.green, rgb.blue);
	}
	
	// Decodes in place, walking from the end and alternating two xor keys.
	public static String decodeString(String str) {
    	int len = str.length();
    	char[] chars = new char[len];
    	int h = 5 << 4; h = h ^ (3 << 1);
    	int l = 5 << 3; l = l ^ 5;
    	// Keys are applied from the last index backwards, so which key a position gets depends on
    	// the length: for length 3, index 2 takes h, index 1 takes l and index 0 takes h.
    	for (int i = len - 1; i >= 0;) {
    		chars[i] = (char) (str.charAt(i) ^ h);
    		i--;
    		if (i < 0)
    			break;
    		chars[i] = (char) (str.charAt(i) ^ l);
    		i--;
    	}
    	return new String(chars);
    }	
		
	public static RGBColor toRGBColor(RGB rgb){
		// A null RGB maps to null.
		if (rgb == null) return null;
		return new RGBColor(rgb.red, rgb.green, rgb.blue);
	}
}
