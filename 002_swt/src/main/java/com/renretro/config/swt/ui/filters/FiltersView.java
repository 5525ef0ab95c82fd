/*
 * Keeps one filter settings panel per filterable editor, stacked in a container, and shows the
 * panel of the active editor or an empty page when none is active. Part events, one preference
 * change and diagram load events all lead to updatePage. Closing an editor also disposes its
 * panel. A panel's own update event and a diagram load force a rebuild, while other triggers reuse
 * the cached panel.
 */
package com.renretro.config.swt.ui.filters;

import com.renretro.model.common.util.Unobfuscated;
import com.renretro.core.Activator;
import com.renretro.events.EventListener;
import com.renretro.events.EventSource;
import com.renretro.events.EventType;
import com.renretro.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.part.ViewPart;

/**
 * View showing the filter settings of the active filterable editor,
 * one page per editor.
 */

public class FiltersView extends ViewPart
		implements IPartListener2, IPropertyChangeListener,
		Unobfuscated, EventListener {

	/**
	 * Only topControl is shown; every other child of the container stays hidden.
	 */
	private StackLayout stackLayout = new StackLayout();
	private Composite container;
	/**
	 * Keyed by the editor's getId, so editors with equal ids share one page.
	 */
	private Map<Object, FilterSettingsPanel> pages = new HashMap<Object, FilterSettingsPanel>();
	private Composite emptyPage;

	public FiltersView() {
	}

	@Override
	public void partInputChanged(IWorkbenchPartReference ref) {
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String property = event.getProperty();

		// Only this property name refreshes the page; other preference changes are ignored.
		if ("ajsvLicenseString".equals(property)) {
			updatePage(false);
			return;
		}
	}

	@Override
	public void partClosed(IWorkbenchPartReference ref) {
		// Events about this view itself are ignored.
		if (FiltersView.class.getName().equals(ref.getId())) {
			return;
		}
		if (ref.getPart(false) instanceof FilterableEditor) {
			// The panel is removed from the map before being disposed, so later lookups never
			// return a disposed panel.
			FilterSettingsPanel page = pages.remove(((FilterableEditor) ref.getPart(false)).getId());
			if (page != null) {
				page.dispose();
			}
		}
		updatePage(false);
	}

	@Override
	public void partDeactivated(IWorkbenchPartReference ref) {
		if (FiltersView.class.getName().equals(ref.getId())) {
			return;
		}
		updatePage(false);
	}

	@Override
	public void partBroughtToTop(IWorkbenchPartReference ref) {
	}

	@Override
	public void partActivated(IWorkbenchPartReference ref) {
		updatePage(false);
	}

	@Override
	public void partHidden(IWorkbenchPartReference ref) {
	}

	@Override
	public void partVisible(IWorkbenchPartReference ref) {
	}

	@Override
	public void partOpened(IWorkbenchPartReference ref) {
	}

	private void updatePage(final boolean forceRebuild) {
		// Listeners can still fire after the view's widgets are gone, so nothing is done once the
		// container is disposed.
		if (container.isDisposed()) {
			return;
		}
		FilterableEditor editor = getActiveFilterEditor();
		if (editor == null) {
			showEmptyPage();
			return;
		}
		final Object id = editor.getId();

		FilterSettingsPanel control = pages.get(id);
		// Forcing a rebuild discards the cached panel, so a fresh one is built from the editor's
		// current state.
		if (forceRebuild) {
			if (control != null) {
				control.dispose();
			}
			control = null;
		}
		if (control == null) {
			final FilterSettingsPanel panel = new FilterSettingsPanel(container, editor);
			// A change made in the panel rebuilds the page of whichever editor is active when the
			// update fires.
			panel.addUpdateListener(new UpdatableComposite.IUpdateListener() {
				@Override
				public void onUpdate() {
					updatePage(true);
				}
			});
			control = panel;
			pages.put(id, control);
		}
		stackLayout.topControl = control;
		// Panels of read-only editors are shown but disabled.
		control.setEnabled(!editor.isReadOnly());
		// Relayout is skipped while a batch is running.
		if (!Activator.getDefault().batchRunning) {
			container.layout();
		}
	}

	public void eventHappened(EventSource source, EventType eventId) {
		if (eventId != EventType.DIAGRAM_LOAD) {
			return; // only diagram reloads are relevant
		}
		if (container.isDisposed()) {
			return;
		}
		// asyncExec runs the rebuild later on the UI thread, whatever thread delivered the event.
		container.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				updatePage(true);
			}
		});
	}

	@Override
	public void createPartControl(Composite parent) {
		// The container and empty page must exist before updatePage runs, since it lays out the
		// container and may show the empty page.
		getSite().getWorkbenchWindow().getPartService().addPartListener(this);

		container = new Composite(parent, SWT.NONE);
		container.setLayout(stackLayout);

		emptyPage = new Composite(container, SWT.NONE);

		updatePage(false);
		Activator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		EventType.DIAGRAM_LOAD.addWeakListener(this);
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void dispose() {
		getSite().getWorkbenchWindow().getPartService().removePartListener(this);
		Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		super.dispose();
	}

	private void showEmptyPage() {
		stackLayout.topControl = emptyPage;
		if (!Activator.getDefault().batchRunning) {
			container.layout();
		}
	}

	private FilterableEditor getActiveFilterEditor() {
		try {
			IEditorPart activeEditor = null;
			// Each step of the chain is checked for null, because the site may have no window or
			// active page.
			if (getSite() != null && getSite().getWorkbenchWindow() != null
			        && getSite().getWorkbenchWindow().getActivePage() != null) {
				activeEditor = getSite().getWorkbenchWindow().getActivePage().getActiveEditor();
			}
			if (!(activeEditor instanceof FilterableEditor)) {
				return null;
			}
			return (FilterableEditor) activeEditor;
		} catch (RuntimeException e) {
			Logger.log(e, unnamed.a.a("")); //$NON-NLS-1$
		}
		return null;
	}
}
