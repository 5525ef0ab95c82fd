/*
 * Opens the product's preference pages in a non-blocking workbench preference dialog, fills their
 * widgets through Widgets as a user would, presses Apply and reads the results back from the core
 * plug-in's preference store. After each test the dialog is closed and every key the pages write
 * is reset to its default, so the tests leave the store as they found it and can run in any order.
 * The licence test also records the Eclipse log while it presses the page's link.
 */
package com.renretro.test.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.renretro.test.Widgets.find;
import static com.renretro.test.Widgets.press;
import static com.renretro.test.Widgets.type;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.renretro.core.Activator;
import com.renretro.core.common.LicenseKey;
import com.renretro.test.LogRecorder;

/**
 * The product's pages under Window &gt; Preferences, opened from the workbench's preference pages as a user opens
 * them, and used through their widgets.
 */
public class PreferencePagesTest {

	private static final String LICENSE_PAGE = "com.renretro.core.LicensePreferencePage";

	private static final String ADVANCED_PAGE = "com.renretro.core.AdvancedPreferencePage";

	/**
	 * Getting the default Activator here, when the test instance is made, also starts the core
	 * plug-in before any page opens.
	 */
	private final IPreferenceStore store = Activator.getDefault().getPreferenceStore();

	private PreferenceDialog dialog;

	@AfterEach
	void closeAndRestore() {
		// dialog is set by open, which each test calls exactly once.
		dialog.close();
		for (String key : new String[] { Activator.LICENSE_KEY, Activator.CLUSTER_DROP_THRESHOLD_KEY,
				Activator.CLUSTER_DROP_MAXIMUM_KEY, Activator.ALLOW_UDC_KEY,
				Activator.DEPENDENCE_PREPOPULATION_FILTER_KEY }) {
			store.setToDefault(key);
		}
	}

	private Composite open(String pageId) {
		// Passing only pageId as the displayed ids shows that single page in the dialog's tree.
		dialog = PreferencesUtil.createPreferenceDialogOn(null, pageId, new String[] { pageId }, null);
		// Without this, open would run the event loop until the dialog closed and the test would
		// never continue.
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The selected page is the one asked for, being the only one shown; its control is the
		// composite holding its widgets.
		return (Composite) ((PreferencePage) dialog.getSelectedPage()).getControl();
	}

	private static void apply(Composite page) {
		// The label comes from JFace's own resource bundle, so the match holds in any locale JFace
		// supplies; get throws if no such button exists.
		Button apply = find(page, Button.class, SWT.PUSH).stream()
				.filter(button -> JFaceResources.getString("apply").equals(button.getText())).findFirst().get();
		// A preference page enables Apply only while it reports itself valid, so this also checks
		// that the typed values passed validation.
		assertTrue(apply.isEnabled());
		press(apply);
	}

	@Test
	public void licencePageShowsTheKeysSummaryStoresItOnApplyAndLogsABrowserFailure() throws Exception {
		Composite page = open(LICENSE_PAGE);
		// find matches style bits as a subset, so the read-only summary and the scrolling
		// multi-line key field are told apart by their styles.
		Text description = find(page, Text.class, SWT.READ_ONLY).get(0);
		Text licence = find(page, Text.class, SWT.MULTI | SWT.V_SCROLL).get(0);

		String key = "RENRETRO-0042-TRIAL";
		// type sends KeyDown and KeyUp after setting the text, which is what lets the page's key
		// listeners refresh the summary.
		type(licence, key);
		assertEquals(LicenseKey.getLicenseSummary(key), description.getText());
		assertEquals(new RGB(221, 0, 0), description.getForeground().getRGB()); // red: the reader edition
		apply(page);
		assertEquals(key, store.getString(Activator.LICENSE_KEY));

		// the link of a refused key leads to the registration page; the browser's failure is logged
		RecordingBrowserSupport.asked.clear();
		// asked is static, so it is cleared first to hold only this press.
		List<IStatus> logged = LogRecorder.during(() -> press(find(page, Link.class, SWT.NONE).get(0)));
		assertEquals("http://www.vendor.example/registration/products.html",
				RecordingBrowserSupport.asked.get(0).toString());
		// anyMatch is used because the press may log other entries besides the browser failure.
		assertTrue(logged.stream().anyMatch(status -> "com.renretro.core".equals(status.getPlugin())
				&& status.getException() instanceof PartInitException), logged.toString());
	}

	@Test
	public void advancedPageUnderTheProductsPageStoresItsSettingsUnderTheActivatorKeys() {
		Composite page = open(ADVANCED_PAGE);
		// A style of zero passes the mask test for every Text, so this lists all texts on the page
		// in tree order.
		List<Text> texts = find(page, Text.class, SWT.NONE); // threshold, maximum, filter
		type(texts.get(0), "12");
		type(texts.get(1), "40");
		type(texts.get(2), "java.*");
		Button allowUdc = find(page, Button.class, SWT.CHECK).get(0);
		assertTrue(allowUdc.getSelection()); // on by default
		// setSelection fires no event, so the Selection event is sent by hand for the page to see
		// the change.
		allowUdc.setSelection(false);
		press(allowUdc);
		apply(page);

		assertEquals(12, store.getInt(Activator.CLUSTER_DROP_THRESHOLD_KEY));
		assertEquals(40, store.getInt(Activator.CLUSTER_DROP_MAXIMUM_KEY));
		assertFalse(store.getBoolean(Activator.ALLOW_UDC_KEY));
		assertEquals("java.*", store.getString(Activator.DEPENDENCE_PREPOPULATION_FILTER_KEY));
	}
}
