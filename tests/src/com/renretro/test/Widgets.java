package com.renretro.test;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

/**
 * Finds and works the widgets of a screen as a user would.
 */
public final class Widgets {

	private Widgets() {
	}

	/** The controls of a type (and with the given style bits) under a composite, in tree order. */
	public static <T extends Control> List<T> find(Composite parent, Class<T> type, int style) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && (child.getStyle() & style) == style) found.add(type.cast(child));
			if (child instanceof Composite composite) found.addAll(find(composite, type, style));
		}
		return found;
	}

	public static void type(Text text, String value) {
		text.setText(value);
		text.notifyListeners(SWT.KeyDown, new Event());
		text.notifyListeners(SWT.KeyUp, new Event());
	}

	public static void press(Control control) {
		control.notifyListeners(SWT.Selection, new Event());
	}
}
