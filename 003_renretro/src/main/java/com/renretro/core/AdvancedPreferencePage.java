/*
 * Preference page with four grid field editors bound to Activator keys: integer fields for the
 * cluster drop threshold and maximum, a checkbox for the usage-data flag, and a text field for the
 * dependence prepopulation filter. init binds the page to the Activator's store, whose first
 * access registers the defaults these editors load and restore.
 */
package com.renretro.core;

import com.renretro.core.util.BundleLocator;
import com.renretro.core.util.ColorConverter;
import com.renretro.model.common.util.Unobfuscated;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class AdvancedPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage, Unobfuscated {
    public AdvancedPreferencePage() {
        super(GRID);
    }

    @Override
    public void init(IWorkbench workbench) {
		// The store must be set here, before the field editors are created and loaded, because
		// they read from and write to the page's store.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
    }

    @Override
    protected void createFieldEditors() {
        // IntegerFieldEditor rejects non-numeric input and keeps the page invalid until it is
        // corrected.
        addField(new IntegerFieldEditor(Activator.CLUSTER_DROP_THRESHOLD_KEY, BundleLocator.decodeText(""), getFieldEditorParent()));
        addField(new IntegerFieldEditor(Activator.CLUSTER_DROP_MAXIMUM_KEY, ColorConverter.decodeString(""), getFieldEditorParent()));
        addField(new BooleanFieldEditor(Activator.ALLOW_UDC_KEY, BundleLocator.decodeText(""), getFieldEditorParent()));
        addField(new StringFieldEditor(Activator.DEPENDENCE_PREPOPULATION_FILTER_KEY, 
                ColorConverter.decodeString(""), 
                getFieldEditorParent()));
    }
}
