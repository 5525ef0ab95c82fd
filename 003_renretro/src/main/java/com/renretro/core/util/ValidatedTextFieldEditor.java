/*
 * Preference field editor that pairs a label with a multi-line, wrapping text box and stores its
 * contents as a string preference. The constructor sets name, limit and mode before createControl,
 * which lays out both controls through doFillIntoGrid and createTextControl. Listeners chosen by
 * the mode call revalidate. It recomputes validity through checkValid and isTextAcceptable, fires
 * a state change when validity flips, and fires a value change when the text differs from
 * lastValue. doLoad, doLoadDefault and doStore move text between the widget and the preference
 * store.
 */
package com.renretro.core.util;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ValidatedTextFieldEditor extends FieldEditor {

    private Text textControl;

    /**
     * Text last reported through fireValueChanged or loaded from the store; revalidate compares
     * against it.
     */
    private String lastValue;

    private boolean valid;

    private String errorMessage;

    /**
     * Only values above zero reach the widget in createTextControl.
     */
    private int textLimit = DEFAULT_TEXT_LIMIT;

    private String labelText;

    private Label label;

    public static final int VALIDATE_ON_FOCUS_LOST = 1;

    /**
     * -1 means no limit, because createTextControl applies only positive limits.
     */
    public static int DEFAULT_TEXT_LIMIT = -1;

    public void setTextLimit(int limit) {
        textLimit = limit;
        if (textControl != null) {
            textControl.setTextLimit(limit);
        }
    }

    public boolean isEmptyAllowed() {
        return emptyAllowed;
    }

    /**
     * Builds the widget once; later calls only check that it belongs to the given parent. Must run
     * after the mode and limit are set, since both are read here.
     */
    public Text createTextControl(Composite parent) {
        if (textControl == null) {
            textControl = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
            textControl.setFont(parent.getFont());
            switch (mode) {
            // Each key press revalidates; leaving the field clears any shown error.
            case VALIDATE_ON_KEY_STROKE:
                textControl.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent e) {
                        revalidate();
                    }
                });
                textControl.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        refreshValidState();
                    }

                    public void focusLost(FocusEvent e) {
                        clearErrorMessage();
                    }
                });
                break;
            // Key presses only clear the error message; validation runs when focus leaves, and the
            // error is then cleared again.
            case VALIDATE_ON_FOCUS_LOST:
                textControl.addKeyListener(new KeyAdapter() {

                    public void keyPressed(KeyEvent e) {
                        clearErrorMessage();
                    }
                });
                textControl.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        refreshValidState();
                    }

                    public void focusLost(FocusEvent e) {
                        revalidate();
                        clearErrorMessage();
                    }
                });
                break;
            default:
                Assert.isTrue(false, ColorConverter.decodeString(""));
            }
            // Clearing the field on disposal makes getCurrentText fall back to the preference
            // store and lets a later call build a new widget.
            textControl.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent event) {
                    textControl = null;
                }
            });
            if (textLimit > 0) {
                textControl.setTextLimit(textLimit);
            }
        } else {
            checkParent(textControl, parent);
        }
        return textControl;
    }

    /**
     * Updates the valid flag without firing events; revalidate wraps it with the change
     * notifications.
     */
    protected void refreshValidState() {
        valid = checkValid();
    }

    /**
     * Sets lastValue to the loaded text so the next revalidate reports no value change for the
     * load itself.
     */
    protected void doLoad() {
        if (textControl != null) {
            String value = getPreferenceStore()
                    .getString(getPreferenceName());
            textControl.setText(value);
            lastValue = value;
        }
    }

    public void showError() {
        showErrorMessage(errorMessage);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Hook for subclasses; returning false marks the field invalid even when it is not empty.
     */
    protected boolean isTextAcceptable() {
        return true;
    }

    /**
     * Text that is empty after trimming is valid only when empty values are allowed. Example: with
     * emptyAllowed false, the text "  " is invalid and the error message is shown; any text must
     * also pass isTextAcceptable.
     */
    protected boolean checkValid() {
        boolean isEmptyTextAcceptable = emptyAllowed && textControl != null;
        String text = textControl.getText();
        boolean isEmptyText = text.trim().length() <= 0;
        boolean isValid = (!isEmptyText || isEmptyTextAcceptable)
                && isTextAcceptable();
        if (isValid) {
            clearErrorMessage();
        } else {
            showErrorMessage(errorMessage);
        }
        return isValid;
    }

    protected void doStore() {
        getPreferenceStore().setValue(getPreferenceName(), textControl.getText());
    }

    public int getNumberOfControls() {
        return 2;
    }

    /**
     * Does not update lastValue, so revalidate reports a value change from the previous text to
     * the default.
     */
    protected void doLoadDefault() {
        if (textControl != null) {
            String value = getPreferenceStore().getDefaultString(
                    getPreferenceName());
            textControl.setText(value);
        }
        revalidate();
    }

    /**
     * Example: if lastValue is "a" and the user types "ab", a value change from "a" to "ab" fires
     * and lastValue becomes "ab". A state change fires only if validity flipped.
     */
    protected void revalidate() {
        setPresentsDefaultValue(false);
        boolean oldState = valid;
        refreshValidState();
        if (valid != oldState) {
            fireStateChanged(ColorConverter.decodeString(""), oldState, valid);
        }
        String newValue = textControl.getText();
        if (!newValue.equals(lastValue)) {
            fireValueChanged(BundleLocator.decodeText(""), lastValue, newValue);
            lastValue = newValue;
        }
    }

    /**
     * Needs the GridData set in doFillIntoGrid. With 3 columns the text spans 2 and does not grab
     * space; with 2 columns it spans 1 and grabs the extra width.
     */
    protected void adjustForNumColumns(int numColumns) {
        GridData gd = (GridData) textControl.getLayoutData();
        gd.horizontalSpan = numColumns - 1;
        gd.grabExcessHorizontalSpace = gd.horizontalSpan == 1;
    }

    /**
     * The label aligns to the top, and the text gets a 100 by 70 pixel size hint.
     */
    protected void doFillIntoGrid(Composite parent, int numColumns) {
        label = new Label(parent, SWT.TOP);
        label.setFont(parent.getFont());
        labelText = getLabelText();
        label.setText(labelText);
        label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        textControl = createTextControl(parent);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.widthHint = 100;
        gd.heightHint = 70;
        textControl.setLayoutData(gd);
    }

    private boolean emptyAllowed = true;

    private int mode = VALIDATE_ON_KEY_STROKE;

    public static final int VALIDATE_ON_KEY_STROKE = 0;

    public void setEmptyAllowed(boolean state) {
        this.emptyAllowed = state;
    }

    /**
     * The limit and mode are assigned before createControl because building the widget reads both.
     * The field starts invalid with an empty error message.
     */
    public ValidatedTextFieldEditor(String name, String text, int textLimit, int mode, Composite parent) {
        init(name, text);
        this.textLimit = textLimit;
        setMode(mode);
        this.valid = false;
        this.errorMessage = "";
        createControl(parent);
    }

    /**
     * Sets the label text again after the delegated constructor has already built the controls.
     */
    public ValidatedTextFieldEditor(String name, String labelText, int textLimit, Composite parent) {
        this(name, labelText, textLimit, VALIDATE_ON_KEY_STROKE, parent);
        this.labelText = labelText;
    }

    public ValidatedTextFieldEditor(String name, String labelText, Composite parent) {
        this(name, labelText, DEFAULT_TEXT_LIMIT, parent);
    }

    protected ValidatedTextFieldEditor() {}

    /**
     * Falls back to the stored preference while no widget exists.
     */
    public String getCurrentText() {
        if (textControl != null) {
            return textControl.getText();
        }
        return getPreferenceStore().getString(getPreferenceName());
    }

    /**
     * Accepts only the two mode constants. A change after the widget exists does not rewire its
     * listeners.
     */
    public void setMode(int mode) {
        Assert.isTrue(mode == VALIDATE_ON_FOCUS_LOST || mode == VALIDATE_ON_KEY_STROKE);
        this.mode = mode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setFocus() {
        if (textControl != null) {
            textControl.setFocus();
        }
    }

    public boolean isValid() {
        return valid;
    }

    protected Text getTextWidget() {
        return textControl;
    }

    /**
     * A null text is treated as empty. lastValue is first set to the widget's current text, so the
     * value change runs from what was shown to the new text. Equal text causes no update and no
     * events.
     */
    public void setText(String text) {
        if (textControl != null) {
            if (text == null) {
                text = "";
            }
            // Ignored until the widget exists.
            lastValue = textControl.getText();
            if (!lastValue.equals(text)) {
                textControl.setText(text);
                revalidate();
            }
        }
    }
}
