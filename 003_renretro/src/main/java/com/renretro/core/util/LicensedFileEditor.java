/*
 * Abstract workbench editor for one workspace file, whose editing rights depend on the license key
 * that Activator stores. checkLicense and checkFileInput report whether the editor may proceed,
 * and openFile switches to another file. setDirty and doSave drive the dirty flag, and each change
 * is announced as PROP_DIRTY on the UI thread. A ResourceListener is registered in the constructor
 * and removed in dispose. It closes the editor when its project is closed or deleted or its file
 * is deleted, follows the file when it is moved, and calls refresh when the file's project
 * changes.
 */
package com.renretro.core.util;

import com.renretro.core.Activator;
import com.renretro.core.common.LicenseKey;
import com.renretro.core.common.StringMask;
import com.renretro.model.common.util.Log;
import com.swtdesigner.SWTResourceManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;

public abstract class LicensedFileEditor extends EditorPart {
    
    /**
     * Created and registered with the workspace in the constructor, and unregistered in dispose,
     * so it lives exactly as long as the editor.
     */
    private final ResourceListener resourceListener;
    
    protected static final String EMPTY = "";
    
    /**
     * Runs later through asyncExec so callers need not be on the UI thread; a null message is
     * shown as empty.
     */
    public void setStatusMessage(final String message) {
        Display.getDefault().asyncExec( new Runnable() {
           public void run() {
              getEditorSite().getActionBars().getStatusLineManager().setMessage(message == null ? EMPTY : message);
           }
        });
     }

    /**
     * Resets the dirty flag before switching input, then fires PROP_INPUT and PROP_DIRTY so the
     * workbench refreshes the title and the save state.
     */
    protected void openFile(IFile file) {
        dirty = false;
        setInput(new FileEditorInput(file));
        setPartName(file.getName());
        firePropertyChange(PROP_INPUT);
        firePropertyChange(PROP_DIRTY);
        setStatusMessage(ColorConverter.decodeString("") + file.getName());
    }
    
    /**
     * Returns true if the stored license passes, or if the user enters one that passes, which is
     * then saved; returns false otherwise. The validator returns null to accept and a message to
     * reject. Its checks run in order: null, empty, malformed, then expired (negative remaining
     * days).
     */
    protected boolean checkLicense(final Composite parent) {
        IInputValidator validator = new IInputValidator() {
            public String isValid(final String newText) {
                if (newText == null) return ColorConverter.decodeString("");
                if (newText.length() == 0) return StringMask.unmaskText("");
                if (LicenseKey.isValid(newText) == false) return ColorConverter.decodeString("");
                if (LicenseKey.getRemainingDays(newText) < 0) return StringMask.unmaskText("");
                return null;
            }
        };
        String value = Activator.getDefault().getLicense();
        // A valid stored key skips the dialog entirely.
        if (validator.isValid(value) == null) return true;
        InputDialog dialog = new InputDialog(parent.getShell(), 
                PluginImageCache.decodeString(""), 
                ColorConverter.decodeString(""), value, validator);
        dialog.open();
        // A cancelled dialog yields a null value, which the validator rejects, so cancelling
        // returns false and the stored license is left unchanged.
        value = dialog.getValue();
        if (validator.isValid(value) != null) return false;
        Activator.getDefault().setLicense(value);
        return true;
    }

    /**
     * A key counts as a reader license when its edition code is 4 or it has expired. For example,
     * a key of any edition with remaining days of -1 is a reader key.
     */
    public static boolean isReader(final String license) {
        // edition code 4 marks a reader license
        if (LicenseKey.getEditionCode(license) == 4) return true;
        if (LicenseKey.getRemainingDays(license) < 0) return true;
        return false;
    }
    
    /**
     * Read-only for reader licenses and for any input that is not a file. Otherwise the file's own
     * read-only attribute decides.
     */
    public boolean isReadOnly() {
        if (isReader()) return true;
        if (getEditorInput() instanceof FileEditorInput) return ((FileEditorInput) getEditorInput()).getFile().isReadOnly();
        return true;        
    }

    /**
     * Places the message in a new child composite, so the caller's layout is untouched. The
     * read-only text is indented 100 pixels both ways, in 17-point type and in the colour (221, 0,
     * 0).
     */
    protected void showMessage(Composite parent, final String infoMessage) {
        parent = new Composite(parent, SWT.NONE);
        parent.setLayout(new GridLayout());
        final Text infoText = new Text(parent, SWT.MULTI | SWT.READ_ONLY);
        GridData gridData = new GridData();
        gridData.horizontalIndent = 100;
        gridData.verticalIndent = 100;
        infoText.setLayoutData(gridData);
        infoText.setFont(SWTResourceManager.getFont(PluginImageCache.decodeString(""), 17, SWT.NORMAL));
        infoText.setForeground(SWTResourceManager.getColor(221, 0, 0));
        infoText.setText(infoMessage);
    }

    /**
     * Only clears the flag and queues PROP_DIRTY on the UI thread; the monitor is not consulted.
     */
    public void doSave(final IProgressMonitor monitor) {
        dirty = false;
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                firePropertyChange(PROP_DIRTY);
            }
        });
    }

    public static String getDescription() {
        return getDescription(Activator.getDefault().getLicense());
    }
    
    /**
     * Non-file inputs get an on-screen message and a false result, so the caller can stop building
     * the normal controls.
     */
    protected boolean checkFileInput(final Composite parent) {
        if (getEditorInput() instanceof FileEditorInput) return true;
        final String infoMessage = ColorConverter.decodeString("");
        showMessage(parent, PluginImageCache.decodeString(""));
        return false;
    }
    
    /**
     * Hook called by ResourceListener when the open file's project appears in a POST_CHANGE delta;
     * it does nothing by default.
     */
    protected void refresh() {}
    
    private boolean dirty = false;
    
    public boolean isDirty() {
        return dirty;
    }
    
    public static String getDescription(final String key) {
        return LicenseKey.getLicenseSummary(key);
    }
    
    /**
     * Reader licenses may not use Save As.
     */
    public boolean isSaveAsAllowed() {
        if (!isReader()) return true;
        return false;
    }
    
    /**
     * Logs an error when the editor is read-only, but the flag is still set. While already dirty
     * it returns at once, so PROP_DIRTY fires once per clean-to-dirty change.
     */
    public void setDirty() {
        if (isReadOnly()) {
            Log.error(ColorConverter.decodeString(""), 88);
        }
        if (dirty) return;
        dirty = true;
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                firePropertyChange(PROP_DIRTY);
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceListener);
    }

    public static boolean isReader() {
        return isReader(Activator.getDefault().getLicense());
    }
    
    /**
     * Listens only for POST_CHANGE, PRE_CLOSE and PRE_DELETE events, which resourceChanged tells
     * apart.
     */
    protected LicensedFileEditor() {
        this.resourceListener = new ResourceListener();
        ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceListener, IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);
    }

    /**
     * Acts as the workspace change listener and as the visitor for its own deltas, always working
     * on the enclosing editor.
     */
    protected class ResourceListener implements IResourceChangeListener, IResourceDeltaVisitor {
        
        final LicensedFileEditor editor;

        /**
         * Does nothing unless the editor shows a file. A PRE_CLOSE or PRE_DELETE of the file's own
         * project closes the editor and returns. Otherwise the event's delta, if any, is visited
         * for the file itself, after POST_CHANGE has first given the project a chance to refresh.
         * Editor closing is queued with asyncExec. SWT errors are logged and not thrown.
         */
        public void resourceChanged(final IResourceChangeEvent event) {
            try {
                if (editor.getEditorInput() == null) return;
                if (!(editor.getEditorInput() instanceof FileEditorInput)) return;
                if (((FileEditorInput) editor.getEditorInput()).getFile() == null) return;
                if (event.getType() == IResourceChangeEvent.PRE_CLOSE) {
                    final IResource resource = event.getResource();
                    if (resource instanceof IProject) {
                        IProject project = (IProject) resource;
                        if (project.getName().equals(((FileEditorInput) editor.getEditorInput()).getFile().getProject().getName())) {
                            editor.getSite().getShell().getDisplay().asyncExec(new Runnable() {
                                public void run() {
                                    // Closing a project saves the editor's contents first.
                                    ResourceListener.this.editor.getSite().getPage().closeEditor(editor, true);
                                }
                            });
                            return;
                        }
                    }
                } else if (event.getType() == IResourceChangeEvent.POST_CHANGE) {
                    refreshAffected(event.getDelta());
                }
                if (event.getType() == IResourceChangeEvent.PRE_DELETE) {
                    final IResource resource = event.getResource();
                    if (resource instanceof IProject) {
                        IProject project = (IProject) resource;
                        if (project.getName().equals(((FileEditorInput) editor.getEditorInput()).getFile().getProject().getName())) {
                            Display display = editor.getSite().getShell().getDisplay();
                            display.asyncExec(new Runnable() {
                                public void run() {
                                    // On project deletion the editor saves only if it has unsaved
                                    // changes.
                                    boolean dirty = isEditorDirty();
                                    ResourceListener.this.editor.getSite().getPage().closeEditor(editor, dirty); 
                                }
                            });
                            return;
                        }
                    }
                }
                IResourceDelta delta = event.getDelta();
                try {
                    // Events without a delta, such as a close of another project, end here.
                    if (delta == null) return;
                    delta.accept(this);
                } catch (CoreException ce) {
                    Log.error(ce, BundleLocator.decodeText(""), 97);
                }
            } catch (SWTException ere) {
                Log.error(ere, StringMask.unmaskText(""), 230);
            }
        } // resourceChanged

        /**
         * Walks the delta tree depth-first until it finds a project delta for the open file's
         * project, and compares projects by name. Example: a change below project P with the file
         * in P calls refresh once, and P's children are not searched.
         */
        private void refreshAffected(final IResourceDelta delta) {
            if (delta.getResource() instanceof IProject) {
                IProject project = (IProject) delta.getResource();
                if (project.getName().equals(((FileEditorInput) editor.getEditorInput()).getFile().getProject().getName())) {
                    editor.refresh();
                    return;
                }
            }
            for (IResourceDelta element: delta.getAffectedChildren()) {
                refreshAffected(element);    
            }
        }

        /**
         * Returning true lets the visit go on into child deltas. Once the open file's delta is
         * handled it returns false. A removal without MOVED_TO is a deletion and closes the
         * editor. A removal with MOVED_TO re-points the input at the new path, so the editor
         * follows a move or rename.
         */
        public boolean visit(final IResourceDelta delta) {
            if (delta == null) return true;
            final IEditorInput ei = editor.getEditorInput();
            if (!(ei instanceof FileEditorInput)) return true;
            IResource resource = delta.getResource();
            if (!(resource instanceof IFile)) return true;
            if (!((IFile) resource).equals(((FileEditorInput) ei).getFile())) return true;
            if (delta.getKind() == IResourceDelta.REMOVED) {
                int bits = delta.getFlags();
                if ((bits & IResourceDelta.MOVED_TO) == 0) {
                    editor.getSite().getShell().getDisplay().asyncExec(new Runnable() {
                        public void run() {
                            boolean dirty = isEditorDirty();
                            // Saving on close is skipped when the system property equals the
                            // decoded value, even if the editor is dirty.
                            boolean exiting = StringMask.unmaskText("").equals(System.getProperty(PluginImageCache.decodeString("")));
                            ResourceListener.this.editor.getSite().getPage().closeEditor(editor, dirty && !exiting);
                        }
                    });
                    return false;
                }
                // The handle is resolved here, outside the queued runnable, and captured by it.
                final IFile movedFile = ResourcesPlugin.getWorkspace().getRoot().getFile(delta.getMovedToPath());
                editor.getSite().getShell().getDisplay().asyncExec(new Runnable() {
                    public void run() {
                        ResourceListener.this.editor.setInput(new FileEditorInput(movedFile));
                        ResourceListener.this.editor.setPartName(movedFile.getName());
                        ResourceListener.this.editor.firePropertyChange(PROP_INPUT);
                    }
                });
                return false;
            }
            return true;
        } //visit
        
        private boolean isEditorDirty() {
            if (editor.isDirty()) return true;
            return false;
        }

        /**
         * Binds the listener to the enclosing editor instance.
         */
        protected ResourceListener() {
            editor = LicensedFileEditor.this;
        }
        
    }
    
}
