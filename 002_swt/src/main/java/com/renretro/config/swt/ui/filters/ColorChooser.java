/*
 * A two-column composite holding a small swatch canvas and a push button. The button opens the
 * system color dialog starting at the current color, keeps the chosen color and notifies update
 * listeners. The swatch paints the color while enabled and white while disabled, which is why
 * setEnabled and setColor both trigger a redraw.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.model.api.util.RGBColor;
import com.renretro.core.util.ColorConverter;
import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;

/**
 * A color swatch with a button opening a color dialog.
 */
@SuppressWarnings("nls")
public class ColorChooser extends UpdatableComposite {
	private Canvas swatch;
	/**
	 * Starts false, so the swatch paints white until setEnabled(true) is called.
	 */
	private boolean swatchEnabled;
	/**
	 * Default color, used until setColor is called or the user picks one.
	 */
	private RGBColor color = new RGBColor(100, 120, 140);
	private Button chooseButton;

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		chooseButton.setEnabled(enabled);
		swatchEnabled = enabled;
		swatch.redraw();
	}

	public RGBColor getColor() {
		return color;
	}

	/**
	 * Only repaints; unlike a choice made in the dialog, this fires no update event.
	 */
	public void setColor(RGBColor color) {
		this.color = color;
		swatch.redraw();
	}

	public ColorChooser(Composite parent, String label) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(2, false));
		swatch = new Canvas(this, SWT.BORDER);
		swatch.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent event) {
				if (swatchEnabled) {
					event.gc.setBackground(SWTResourceManager.getColor(ColorConverter.toRGB(color)));
					// Fills a 100 by 100 area, larger than the 15 by 15 swatch, so the whole
					// canvas is covered.
					event.gc.fillRectangle(0, 0, 100, 100);
				} else {
					event.gc.setBackground(SWTResourceManager.getColor(255, 255, 255));
					event.gc.fillRectangle(0, 0, 100, 100);					
				}
			}
		});
		GridData swatchData = new GridData(15,15);
		swatch.setLayoutData(swatchData);

		chooseButton = new Button(this, SWT.PUSH);
		chooseButton.setText(label);
		chooseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				ColorDialog cd = new ColorDialog(getShell());
				// The dialog starts at the current color only when one is set.
				if (color != null) {
					RGB rgb = ColorConverter.toRGB(color);
					cd.setRGB(rgb);
				}
				RGB rgb = cd.open();
				RGBColor newColor;
				// ColorDialog.open returns null on cancel; when the conversion yields null, the
				// previous color is kept.
				if ((newColor = ColorConverter.toRGBColor(rgb)) != null) {
					color = newColor;
				}
				swatch.redraw();
				// Listeners are notified even when the dialog was cancelled.
				fireUpdate();
			}
		});
	}
}
