/*
 * Preference page that edits the path of the active configuration file, kept in the plug-in
 * preference store under the key the activator reads when it loads its configuration view. A text
 * field holds the path, and a button opens a file dialog rooted at the workspace location and
 * fills the field with the chosen file. Choosing a file and pressing OK both tell the activator to
 * drop its cached view, so the next request for it reloads from the stored path.
 */
package com.renretro.config.swt;

import com.renretro.model.common.util.Unobfuscated;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import unnamed.Messages;

/**
 * Configuration preferences page.
 */
public class ConfigurationPreferencePage extends FieldEditorPreferencePage
    implements IWorkbenchPreferencePage, Unobfuscated {

    private StringFieldEditor pathEditor;

    /**
     * Constructor.
     */
    public ConfigurationPreferencePage() {
        // GRID layout lets the text field editor and the extra button share the columns of one
        // parent.
        super(FieldEditorPreferencePage.GRID);
    }

    /**
     * {@inheritDoc}.
     * @see org.eclipse.jface.preference.FieldEditorPreferencePage
     * #createFieldEditors()
     */
    protected void createFieldEditors() {
        pathEditor = new StringFieldEditor(Activator.ACTIVE_CONFIGURATION_FILE, Messages.get(""),
            getFieldEditorParent());
        addField(pathEditor);

        Button button = new Button(getFieldEditorParent(), SWT.NONE);
        // The label comes from a message lookup, like the field editor's label above.
        button.setText(Messages.get(""));
        button.addSelectionListener(new SelectionAdapter() {
            /**
             * {@inheritDoc}
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent e) {
                FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
                dialog.setFilterPath(ResourcesPlugin.getWorkspace().getRoot()
                    .getLocation().toString());
                dialog.setFilterExtensions(new String[] {Messages.get("")});
                String fn = dialog.open();
                // A cancelled dialog returns null and leaves the field as it was.
                if (fn == null) {
                    return;
                }

                // getFileForLocation gives null for a file outside the workspace, so the absolute
                // path is kept; a workspace file becomes its portable workspace path, for example
                // "/proj/model.xml", which the activator resolves through the workspace root.
                IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(fn));
                pathEditor.setStringValue(file == null ? fn : file.getFullPath().toPortableString());
                // The cached view is dropped as soon as a file is picked, even before OK stores
                // the new value.
                Activator.getDefault().configurationChanged();
            }
        });
    }

    /**
     * Stores the path and has the configuration reloaded on its next use.
     */
    @Override
    public boolean performOk() {
        // super.performOk writes the field values to the store first, so the reload triggered by
        // the next line reads the new path.
        boolean ok = super.performOk();
        Activator.getDefault().configurationChanged();
        return ok;
    }

    /**
     * {@inheritDoc}.
     * @see org.eclipse.ui.IWorkbenchPreferencePage
     * #init(org.eclipse.ui.IWorkbench)
     */
    public void init(IWorkbench workbench) {
        // Binds the field editors to the activator's preference store rather than a page-local
        // one.
        setPreferenceStore(Activator.getDefault().getPreferenceStore());
    }
}
