package com.renretro.test.diagram;

import static com.renretro.test.Widgets.find;
import static com.renretro.test.Widgets.press;
import static com.renretro.test.Widgets.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.renretro.config.swt.ui.filters.FiltersView;
import com.renretro.core.Activator;
import com.renretro.test.JavaProjects;
import com.renretro.test.LogRecorder;

import standin.diagram.DiagramEditor;

/**
 * The diagram editor stand-in as a user opens it: behind the licence check of its base class, and seen by the
 * Filters view.
 */
public class DiagramEditorTest {

	private final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

	private IFile file;

	private final List<String> licencePrompt = new ArrayList<String>();

	@BeforeEach
	void createDiagram() throws Exception {
		IProject project = JavaProjects.create("diagramproject").getProject();
		file = JavaProjects.write(project.getFile("shop.diagram"), "");
	}

	@AfterEach
	void closeAll() {
		page.closeAllEditors(false);
		IViewPart filters = page.findView(FiltersView.class.getName());
		if (filters != null) page.hideView(filters);
	}

	/** Opens the diagram; its licence prompt is answered with a key, which is refused, and then cancelled. */
	private DiagramEditor open() throws Exception {
		Display display = Display.getCurrent();
		display.timerExec(500, () -> {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof InputDialog) {
					type(find(shell, Text.class, SWT.SINGLE).get(0), "RENRETRO-0042-TRIAL");
					licencePrompt.add("ok " + (button(shell, IDialogConstants.OK_ID).isEnabled() ? "enabled" : "disabled"));
					press(button(shell, IDialogConstants.CANCEL_ID));
				}
			}
		});
		return (DiagramEditor) IDE.openEditor(page, file);
	}

	private static Button button(Shell dialog, int id) {
		return find(dialog, Button.class, SWT.PUSH).stream().filter(b -> Integer.valueOf(id).equals(b.getData()))
				.findFirst().get();
	}

	private static void runEvents() {
		Display display = Display.getCurrent();
		for (int i = 0; i < 50; i++) {
			while (display.readAndDispatch()) {
				// run what the workbench queued
			}
		}
	}

	@Test
	public void openingRunsTheLicencePromptAndTheEditorFollowsItsFile() throws Exception {
		DiagramEditor editor = open();
		assertEquals(List.of("ok disabled"), licencePrompt); // every key is refused
		assertEquals("", Activator.getDefault().getLicense());
		assertTrue(editor.isReadOnly());
		assertFalse(editor.isSaveAsAllowed());

		file.move(new Path("moved.diagram"), true, null);
		runEvents();
		assertEquals("moved.diagram", ((FileEditorInput) editor.getEditorInput()).getFile().getName());
		assertEquals("moved.diagram", editor.getPartName());

		// deleting the file would close the editor, but the name of the system property that tells whether the
		// workbench is exiting is a hidden string: asking for the empty name throws, and the workbench logs it
		List<IStatus> logged = LogRecorder.during(() -> {
			((FileEditorInput) editor.getEditorInput()).getFile().delete(true, null);
			runEvents();
		});
		assertTrue(logged.stream().anyMatch(s -> s.getException() instanceof IllegalArgumentException), logged.toString());
		assertSame(editor, page.getActiveEditor());
	}

	@Test
	public void filtersViewBuildsItsPageForTheEditorUntilItReadsTheConfiguration() throws Exception {
		IViewPart view = page.showView(FiltersView.class.getName());
		List<IStatus> logged = LogRecorder.during(() -> {
			page.activate(open());
			runEvents();
		});
		Composite container = find((Composite) view.getSite().getService(MPart.class).getWidget(), Composite.class,
				SWT.NONE).stream().filter(c -> c.getLayout() instanceof StackLayout).findFirst().get();
		CTabFolder tabs = find(container, CTabFolder.class, SWT.NONE).get(0);
		assertEquals(List.of("Classes", "Methods", "Fields", "Inheritance Lines", "Field Lines", "Dependency Lines"),
				List.of(tabs.getItems()).stream().map(CTabItem::getText).collect(Collectors.toList()));
		// the info panel stops where it first reads the configuration: the plug-in has none from the preferences,
		// and the path of its bundled configuration is a hidden string, which names the bundle's own folder
		assertTrue(logged.stream().anyMatch(s -> "com.renretro.core".equals(s.getPlugin())
				&& s.getException() instanceof FileNotFoundException), logged.toString());
		// the view keeps its empty page on top
		assertEquals(0, ((Composite) ((StackLayout) container.getLayout()).topControl).getChildren().length);
	}
}
