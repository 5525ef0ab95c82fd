/*
 * Edits one method override binding through a selector field using the collection filter kind, a
 * label color chooser and a hide check box, each writing into a MethodOverrideBinding. Selector
 * edits store the value, refresh the summary, re-lay out the parent and fire an update. Color and
 * hidden edits go to the binding only. The panel listens to the binding so outside changes re-sync
 * through onBindingChanged.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.selector.CollectionSelector;
import com.renretro.config.swt.override.MethodOverrideBinding;
import com.renretro.config.swt.override.OverrideBinding;

import unnamed.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

class MethodOverridePanel extends AbstractFilterPanel implements OverrideBinding.UpdateListener {

    private final MethodOverrideBinding overrideSet;

    private SelectorField nameField;

    private ColorChooser colorChooser;

    private Button selectionButton;

    public MethodOverridePanel(Composite parent,
            MethodOverrideBinding overrideSet) {
        super(parent, overrideSet);

        this.overrideSet = overrideSet;

        Composite options = new Composite(this, SWT.NONE);
        options.setLayout(new GridLayout(1, false));
        options.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // A missing selector starts the field with a null pattern instead of failing on getKey.
        String patternString = overrideSet.getSelector() == null ? null
                : overrideSet.getSelector().getKey();
        // Uses CollectionSelector.FILTER, whereas the class and line panels pass
        // ElementSelector.FILTER.
        nameField = new SelectorField(options, CollectionSelector.FILTER, Messages
                .get(""), patternString, overrideSet.getSwitches(),
                Messages.get(""));
        nameField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        nameField.addUpdateListener(new IUpdateListener() {

            @Override
            public void onUpdate() {
                overrideSet.setSelector(nameField.getValue());
                updateFromBinding();
                getParent().layout(true);
                // Fired last so listeners measure the panel after the new text is laid out.
                fireUpdate();
            }
        });
        // Must precede updateFromBinding, which reads colorChooser.
        buildOptions(options);

        // Routes binding changes made elsewhere to onBindingChanged.
        overrideSet.addUpdateListener(this);
        updateFromBinding();
    }

    private void buildOptions(Composite parent) {
        Composite options = new Composite(parent, SWT.NONE);
        // Three columns hold the label, the chooser and the check box.
        options.setLayout(new GridLayout(3, false));

        (new Label(options, SWT.NONE)).setText(Messages.get(""));
        colorChooser = new ColorChooser(options, Messages.get(""));
        colorChooser.addUpdateListener(new IUpdateListener() {

            @Override
            public void onUpdate() {
                // Not fired onward, since the summary text depends only on the selector.
                overrideSet.setColor(colorChooser.getColor());
            }
        });

        selectionButton = new Button(options, SWT.CHECK);
        selectionButton.setText(Messages.get(""));
        selectionButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // The check box state maps directly onto the hidden flag.
                overrideSet.setHidden(selectionButton.getSelection());
            }

        });

    }

    @Override
    public void onBindingChanged() {
        // The panel can already be disposed when its expand bar was rebuilt.
        if (isDisposed())
            return;
        updateFromBinding();
    }

    private void updateFromBinding() {
        if (overrideSet.getDisplay() != null) {
            // The color comes from the display's label style and uses getRgb(false), unlike the
            // line panel's getRgb(true).
            colorChooser.setColor(overrideSet.getDisplay().getLabelStyle().getColor().getRgb(false));
        }
        // With no display, the chooser is disabled.
        this.colorChooser.setEnabled(overrideSet.getDisplay() != null);

        // Empty without a selector; otherwise the selector key follows message text.
        if (overrideSet.getSelector() == null) {
            text = "";
        } else
            text = Messages.get("")
                    + overrideSet.getSelector().getKey() + "";

        // The text change can alter the preferred size.
        layout();
    }

}
