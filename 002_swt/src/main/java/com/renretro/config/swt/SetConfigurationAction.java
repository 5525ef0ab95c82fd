/*
 * Context-menu action that makes the selected workspace file the active configuration.
 * selectionChanged keeps the latest selection, and run takes its first element, parses it through
 * the activator, and only after that succeeds stores the file's workspace path under the
 * active-configuration preference and drops the cached view. Either outcome is reported in a modal
 * message box on a short-lived shell.
 */
package com.renretro.config.swt;

import com.renretro.model.common.util.Unobfuscated;
import com.renretro.util.Logger;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

import unnamed.Messages;

/**
 * Sets a configuration model loaded from a selected file.
 */
public class SetConfigurationAction implements IObjectActionDelegate, Unobfuscated {
    /**
     * Latest selection handed in by the workbench; run checks its kind, so any value, including
     * null, is tolerated.
     */
    private ISelection selection;

    /**
     * {@inheritDoc}
     *
     * @see org.eclipse.ui.IActionDelegate
     *      #selectionChanged(org.eclipse.jface.action.IAction,
     *      org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(final IAction action,
        final ISelection s) {
        this.selection = s;
    }

    /**
     * {@inheritDoc}
     *
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(final IAction action) {
        // A null selection fails this instanceof test, so the action then does nothing.
        if (!(selection instanceof IStructuredSelection)) {
            return;
        }
        IStructuredSelection structured = (IStructuredSelection) selection;
        // With several files selected only the first one is used.
        Object firstElement = structured.getFirstElement();
        if (!(firstElement instanceof IFile)) {
            return;
        }
        IFile file = (IFile) firstElement;
        try {
            // Parsing before storing the preference keeps a file that cannot be read from becoming
            // active; the returned view is discarded, and the cached one is rebuilt only on the
            // next request for it.
            Activator.getDefault().loadConfigurationView(
                new File(file.getLocation().toString()));
        } catch (Exception ex) {
            Logger.error(ex, Messages.get(""));
            // The box gets a fresh shell, which is disposed once open returns after the user
            // closes the box.
            MessageBox box = new MessageBox(new Shell(Display.getDefault()),
            SWT.ICON_ERROR | SWT.OK);
            box.setText(Messages.get(""));
            box.setMessage(Messages.get("") + file.getName()
                + Messages.get(""));
            box.open();
            box.getParent().dispose();
            return;
        }

        /* store in the preferences */
        Activator.getDefault().getPreferenceStore().setValue(
            Activator.ACTIVE_CONFIGURATION_FILE,
            file.getFullPath().toPortableString());
        // The cache is dropped after the preference is stored so the reload resolves the new path.
        Activator.getDefault().configurationChanged();

        MessageBox box = new MessageBox(new Shell(Display.getDefault()),
        SWT.ICON_INFORMATION | SWT.OK);
        box.setText(Messages.get(""));
        box.setMessage(Messages.get("") + file.getFullPath().toPortableString());
        box.open();
        box.getParent().dispose();
    }

    /**
     * {@inheritDoc}.
     * @see org.eclipse.ui.IObjectActionDelegate
     * #setActivePart(org.eclipse.jface.action.IAction,
     * org.eclipse.ui.IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        // does nothing.
    }

}
