/*
 * Drives the configuration plug-in's UI as a user would: a preference page filled in and confirmed
 * with OK, an action run on a selected file, a wizard opened from the registry, a switch panel
 * typed into, and the Filters view shown with no editor. One workspace file holding a TypeSelector
 * configuration is written once for every test. The active-configuration preference is reset after
 * each test, so no test sees a path stored by another. Dialogs open without blocking, so the
 * assertions run on the same UI thread while the dialog is up.
 */
package com.renretro.test.swt;

import static com.renretro.test.Widgets.find;
import static com.renretro.test.Widgets.press;
import static com.renretro.test.Widgets.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.renretro.config.common.bindings.switches.PatternSwitch;
import com.renretro.config.common.switches.SwitchValueSet;
import com.renretro.config.swt.Activator;
import com.renretro.config.swt.SetConfigurationAction;
import com.renretro.config.swt.ui.filters.FiltersView;
import com.renretro.config.swt.ui.filters.SwitchFilterPanel;
import com.renretro.test.JavaProjects;
import com.renretro.test.LogRecorder;
import com.renretro.test.config.ConfigurationTest;

/**
 * The configuration plug-in's page, action, wizard and view, used as a user uses them.
 */
public class ConfigurationUiTest {

	/**
	 * Written once in the BeforeAll method, which is static, and then shared by the action and
	 * wizard tests.
	 */
	private static IFile configuration;

	private final IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	@BeforeAll
	static void createProject() throws Exception {
		configuration = JavaProjects.write(JavaProjects.create("uiproject").getProject().getFile("style.xml"),
				"<configuration><TypeSelector/></configuration>");
	}

	@AfterEach
	void restore() {
		// Tests may run in any order, and the action test expects the key to be empty afterwards,
		// so the path stored by the preference-page test must not outlive that test.
		store.setToDefault(Activator.ACTIVE_CONFIGURATION_FILE);
	}

	/** Answers the next native message box with Escape: the pointer goes to the screen's middle, then the key. */
	static void escapeNextMessageBox() {
		Display display = Display.getCurrent();
		// The message box blocks the call that opens it, so this must be scheduled before that
		// call; after 1500 ms the timer runs inside the box's own event loop.
		display.timerExec(1500, () -> {
			Rectangle screen = display.getPrimaryMonitor().getBounds();
			Event move = new Event();
			move.type = SWT.MouseMove;
			// For example, a 1920 by 1080 monitor at origin 0,0 puts the pointer at 960, 540.
			move.x = screen.x + screen.width / 2;
			move.y = screen.y + screen.height / 2;
			display.post(move);
			// A key press is posted as a KeyDown followed by a KeyUp, both for ESC.
			for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
				Event key = new Event();
				key.type = type;
				key.keyCode = SWT.ESC;
				display.post(key);
			}
		});
	}

	@Test
	public void preferencePageStoresThePathWhereThePluginReadsIt() throws Exception {
		String page = "com.renretro.config.swt.ConfigurationPreferencePage";
		// Passing only this page's id limits the dialog to that single page; the null shell gives
		// it no parent.
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null, page, new String[] { page }, null);
		// Without this, open would block until the dialog closed and the test could not reach its
		// controls.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Composite preferences = (Composite) ((PreferencePage) dialog.getSelectedPage()).getControl();
		type(find(preferences, Text.class, SWT.SINGLE | SWT.BORDER).get(0), "/uiproject/style.xml");
		// The OK button is picked from the push buttons by its data, which JFace dialogs set to
		// the button id.
		press(find(dialog.getShell(), Button.class, SWT.PUSH).stream()
				.filter(button -> Integer.valueOf(IDialogConstants.OK_ID).equals(button.getData())).findFirst().get());
		assertEquals("/uiproject/style.xml", store.getString(Activator.ACTIVE_CONFIGURATION_FILE));

		// the next use reads that file; its root element is named by a hidden string, so it is not found and
		// the plug-in says so in the log
		List<IStatus> logged = LogRecorder.during(() -> assertInstanceOf(NullPointerException.class,
				assertThrows(RuntimeException.class, () -> Activator.getDefault().getConfigurationView()).getCause()));
		// This takes the first logged status, so the statement above must log at least one.
		assertEquals("com.renretro.core", logged.get(0).getPlugin());
	}

	@Test
	public void setConfigurationActionShowsAnErrorAndStoresNothingForAFileItCannotLoad() throws Exception {
		SetConfigurationAction action = new SetConfigurationAction();
		// The selected file is the one run tries to load.
		action.selectionChanged(null, new StructuredSelection(configuration));
		// Scheduled before run because run shows an error box and waits until it is dismissed.
		escapeNextMessageBox();
		List<IStatus> logged = LogRecorder.during(() -> action.run(null));
		assertInstanceOf(NullPointerException.class, logged.get(0).getException());
		assertEquals("", store.getString(Activator.ACTIVE_CONFIGURATION_FILE));
	}

	@Test
	public void newConfigurationWizardShowsOnlyTheLicenceErrorForTheReaderEdition() throws Exception {
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.renretro.config.swt.ui.NewConfigurationWizard").createWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(configuration.getProject()));
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			IWizardPage[] pages = wizard.getPages();
			// Only one page, not a file-creation page, and it is incomplete, so the wizard cannot
			// finish.
			assertEquals(1, pages.length);
			assertFalse(pages[0] instanceof WizardNewFileCreationPage);
			assertFalse(pages[0].isPageComplete());
			assertFalse(wizard.canFinish());
		} finally {
			// Closed in finally so that a failed assertion does not leave the wizard open over
			// later tests.
			dialog.close();
		}
	}

	@Test
	public void switchPanelStoresTheValuesOfTheSwitchesItShows() throws Exception {
		// Only the label is overridden; the switch is otherwise read from a bare PatternSwitch
		// element.
		PatternSwitch pattern = new PatternSwitch(ConfigurationTest.read("<PatternSwitch/>")) {
			@Override
			public String getLabel() {
				return "Name"; // a configuration names its switches with hidden strings
			}
		};
		SwitchValueSet values = new SwitchValueSet();
		Shell shell = new Shell();
		try {
			// The panel is built on a throwaway shell that is disposed in finally.
			SwitchFilterPanel panel = new SwitchFilterPanel(shell, Set.of(pattern), values);
			panel.setSwitches(Set.of(pattern));
			type(find(panel, Text.class, SWT.BORDER).get(0), "Shop");
			// The typed text is expected in the value set only after refresh, under the switch's
			// key.
			panel.refresh();
			assertEquals("Shop", values.get(pattern.getKey()));
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void filtersViewShowsItsEmptyPageWithoutAFilterableEditor() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// With every editor closed, the view has no editor to build a page for.
		page.closeAllEditors(false);
		IViewPart view = page.showView(FiltersView.class.getName());
		try {
			assertInstanceOf(FiltersView.class, view);
			// The view's widget is reached through its MPart, and its page container is the
			// composite laid out by a StackLayout.
			Composite container = find((Composite) view.getSite().getService(MPart.class).getWidget(), Composite.class,
					SWT.NONE).stream().filter(c -> c.getLayout() instanceof StackLayout).findFirst().get();
			// The StackLayout's top control is the page now shown; having no children marks it as
			// the empty page.
			Composite top = (Composite) ((StackLayout) container.getLayout()).topControl;
			assertEquals(0, top.getChildren().length);
		} finally {
			page.hideView(view);
		}
	}
}
