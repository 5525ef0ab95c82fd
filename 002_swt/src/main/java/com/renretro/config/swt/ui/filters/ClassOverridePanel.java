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

    private final ClassesOverride overrideSet;

    private ColorChooser fieldField;

    private ColorChooser methodField;

    private SelectorField nameField;

    private Button selectionButton;

    public ClassOverridePanel(Composite parent, ClassesOverride overrideSet) {
        super(parent, overrideSet);
        
        this.overrideSet = overrideSet;

        Composite options = new Composite(this, SWT.NONE);
        options.setLayout(new GridLayout(1, false));
        options.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        String patternString = overrideSet.getTypeSelector() == null ? null : overrideSet
                .getTypeSelector().getKey();
        nameField = new SelectorField(options, ElementSelector.FILTER, Messages
                .get(""), patternString, overrideSet.getSwitches(),
                Messages.get(""));
        nameField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        nameField.addUpdateListener(new IUpdateListener() {
            
            @Override
            public void onUpdate() {
                overrideSet.setTypeSelector(nameField.getValue());
                buildButtons();
                getParent().layout(true);
                fireUpdate();
            }
        });
        buildOptions(options);

        overrideSet.addUpdateListener(this);
        buildButtons();
    }

    private void buildOptions(Composite parent) {
        Composite options = new Composite(parent, SWT.NONE);
        options.setLayout(new GridLayout(4, false));

        (new Label(options, SWT.NONE)).setText(Messages.get(""));
        fieldField = new ColorChooser(options, Messages.get(""));
        fieldField.addUpdateListener(new IUpdateListener() {
          
          @Override
            public void onUpdate() {
              overrideSet.setBorderColor(fieldField.getColor());  
            }
        });
        
        methodField = new ColorChooser(options, Messages.get(""));
        methodField.addUpdateListener(new IUpdateListener() {
          
          @Override
            public void onUpdate() {
              overrideSet.setBackgroundColor(methodField.getColor());  
            }
        });

        selectionButton = new Button(options, SWT.CHECK);
        selectionButton.setText(Messages.get(""));
        selectionButton.addSelectionListener(new SelectionAdapter() {

          @Override
            public void widgetSelected(SelectionEvent e) {
          overrideSet.setHidden(selectionButton.getSelection());
            }
          
          
        });
        
    }

    @Override
    public void onBindingChanged() {
        if (isDisposed())
            return;
        buildButtons();
    }

    private void buildButtons() {
        if (overrideSet.getStyle() != null) {
            fieldField.setColor(overrideSet.getStyle().getBackgroundColor().getRgb(true));
            methodField.setColor(overrideSet.getStyle().getSelectedColor().getRgb(true));
        }
        this.fieldField.setEnabled(overrideSet.getStyle() != null);
        this.methodField.setEnabled(overrideSet.getStyle() != null);

        if (overrideSet.getTypeSelector() == null) {
            text = "";
        } else
            text = Messages.get("")
                    + overrideSet.getTypeSelector().getKey() + "";

        layout();
    }

}
