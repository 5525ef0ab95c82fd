/*
 * Edits one class override binding through a selector field for the type pattern, two color
 * choosers and a hide check box, each writing straight into the ClassesOverride. Widget listeners
 * push edits into the binding. The panel also registers as the binding's update listener, so
 * outside changes come back through onBindingChanged into updateFromBinding, which re-syncs the
 * choosers and the summary text. The constructor builds every widget before its final
 * updateFromBinding call, because that method dereferences the choosers.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.config.common.selector.ElementSelector;
import com.renretro.config.swt.override.ClassesOverride;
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

class ClassOverridePanel extends AbstractFilterPanel implements OverrideBinding.UpdateListener {

    /**
     * Typed reference to the same binding handed to super, kept so the class-specific setters and
     * getters are reachable.
     */
    private final ClassesOverride overrideSet;

    private ColorChooser borderColorChooser;

    private ColorChooser backgroundColorChooser;

    private SelectorField nameField;

    private Button selectionButton;

    public ClassOverridePanel(Composite parent, ClassesOverride overrideSet) {
        super(parent, overrideSet);
        
        this.overrideSet = overrideSet;

        Composite options = new Composite(this, SWT.NONE);
        options.setLayout(new GridLayout(1, false));
        options.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // A binding without a type selector starts the field with a null pattern instead of
        // failing on getKey.
        String patternString = overrideSet.getTypeSelector() == null ? null : overrideSet
                .getTypeSelector().getKey();
        nameField = new SelectorField(options, ElementSelector.FILTER, Messages
                .get(""), patternString, overrideSet.getSwitches(),
                Messages.get(""));
        nameField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        nameField.addUpdateListener(new IUpdateListener() {
            
            @Override
            public void onUpdate() {
                // Stores the selector, refreshes the summary text, then re-lays out the parent
                // because the text can change size, and fires so listeners can resize the
                // surrounding item.
                overrideSet.setTypeSelector(nameField.getValue());
                updateFromBinding();
                getParent().layout(true);
                fireUpdate();
            }
        });
        // Must run before updateFromBinding below, which reads both color choosers.
        buildOptions(options);

        // Lets changes made to the binding elsewhere reach onBindingChanged.
        overrideSet.addUpdateListener(this);
        updateFromBinding();
    }

    private void buildOptions(Composite parent) {
        Composite options = new Composite(parent, SWT.NONE);
        // Four columns place the label, both color choosers and the check box on one row.
        options.setLayout(new GridLayout(4, false));

        (new Label(options, SWT.NONE)).setText(Messages.get(""));
        borderColorChooser = new ColorChooser(options, Messages.get(""));
        borderColorChooser.addUpdateListener(new IUpdateListener() {
          
          @Override
            public void onUpdate() {
              // Color edits go straight to the binding without fireUpdate, since the summary text
              // depends only on the type selector.
              overrideSet.setBorderColor(borderColorChooser.getColor());  
            }
        });
        
        backgroundColorChooser = new ColorChooser(options, Messages.get(""));
        backgroundColorChooser.addUpdateListener(new IUpdateListener() {
          
          @Override
            public void onUpdate() {
              overrideSet.setBackgroundColor(backgroundColorChooser.getColor());  
            }
        });

        selectionButton = new Button(options, SWT.CHECK);
        selectionButton.setText(Messages.get(""));
        selectionButton.addSelectionListener(new SelectionAdapter() {

          @Override
            public void widgetSelected(SelectionEvent e) {
          // The check box state maps directly onto the binding's hidden flag.
          overrideSet.setHidden(selectionButton.getSelection());
            }
          
          
        });
        
    }

    @Override
    public void onBindingChanged() {
        // The category panel disposes its whole expand bar on structural changes, so a binding
        // event can reach this panel after its widgets are gone, and SWT throws when disposed
        // widgets are touched.
        if (isDisposed())
            return;
        updateFromBinding();
    }

    private void updateFromBinding() {
        // Colors are copied in only when a style exists; otherwise the choosers keep their
        // previous values.
        if (overrideSet.getStyle() != null) {
            borderColorChooser.setColor(overrideSet.getStyle().getBackgroundColor().getRgb(true));
            backgroundColorChooser.setColor(overrideSet.getStyle().getSelectedColor().getRgb(true));
        }
        // Without a style, both choosers are disabled so no color can be set.
        this.borderColorChooser.setEnabled(overrideSet.getStyle() != null);
        this.backgroundColorChooser.setEnabled(overrideSet.getStyle() != null);

        // The summary text is empty without a type selector; otherwise it is the selector key
        // placed after message text.
        if (overrideSet.getTypeSelector() == null) {
            text = "";
        } else
            text = Messages.get("")
                    + overrideSet.getTypeSelector().getKey() + "";

        // Re-lays out because the new text can change the panel's preferred size.
        layout();
    }

}
