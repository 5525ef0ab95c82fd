/*
 * Preference page for entering the license key. createFieldEditors builds three parts: a validated
 * text field bound to LICENSE_KEY, a read-only description box coloured red or green by
 * LicensedFileEditor.isReader, and a link that opens helpUrl in the external browser. Each edit of
 * the key refreshes the description, colour and link for the typed text. performApply instead
 * refreshes from the no-argument LicensedFileEditor calls. updateLink sets helpUrl, which the link
 * listener reads only when clicked, so the latest choice wins.
 */
package com.renretro.core;

import com.renretro.core.common.LicenseKey;
import com.renretro.core.util.BundleLocator;
import com.renretro.core.util.LicensedFileEditor;
import com.renretro.core.util.PluginImageCache;
import com.renretro.core.util.ValidatedTextFieldEditor;
import com.renretro.model.common.util.Log;
import com.renretro.model.common.util.Unobfuscated;
import com.swtdesigner.SWTResourceManager;

import java.net.URL;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

public class LicensePreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage, Unobfuscated {
	private Link licenseLink;

    public LicensePreferencePage() {
		super(GRID);
	}

    /**
     * Colours are fetched once, when the class loads; red marks a key for which isReader is true,
     * green any other key.
     */
    static final Color greenColor = SWTResourceManager.getColor(0, 119, 0);
    static final Color redColor = SWTResourceManager.getColor(221, 0, 0);
	Text licenseText;
	@Override
	protected void createFieldEditors() {
		ValidatedTextFieldEditor field = new ValidatedTextFieldEditor(Activator.LICENSE_KEY, PluginImageCache.decodeString(""), 
				getFieldEditorParent());
		// The listener uses descriptionText and licenseLink, which are only assigned further down
		// this method, so it relies on no modify event firing before they exist.
		licenseText = field.createTextControl(getFieldEditorParent());
		licenseText.addModifyListener(new ModifyListener(){
            public void modifyText(ModifyEvent arg0) {
                String key = licenseText.getText();
                // The key-argument overloads describe the unsaved text being typed, not the stored
                // license.
                descriptionText.setText(LicensedFileEditor.getDescription(key));
                if(LicensedFileEditor.isReader(key)) { 
                    descriptionText.setForeground(redColor); 
                } else {
                	descriptionText.setForeground(greenColor); 
                }
            	updateLink(key);
                
                // Re-layout is needed because the description and the packed link can change size.
                getFieldEditorParent().layout();
            }});
		addField(field);
		Label label = new Label(getFieldEditorParent(), SWT.NONE);
		label.setText(BundleLocator.decodeText(""));
		descriptionText = new Text(getFieldEditorParent(), SWT.MULTI | SWT.BORDER |SWT.READ_ONLY | SWT.WRAP);
		// The initial state comes from the no-argument calls, which take no key from the text
		// field.
		descriptionText.setText(LicensedFileEditor.getDescription());
		if(LicensedFileEditor.isReader()) { 
			descriptionText.setForeground(redColor); 
		} else {
			descriptionText.setForeground(greenColor); 
		}
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		descriptionText.setLayoutData(gridData);
        
        // This empty label fills one grid cell, so the link lands in the next column.
        new Label(getFieldEditorParent(), SWT.NONE);

        licenseLink = new Link(getFieldEditorParent(), SWT.NONE);
        // A click opens whatever helpUrl the latest updateLink call chose; a malformed URL or a
        // browser failure is logged with location 135 instead of being thrown.
        licenseLink.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    IWorkbenchBrowserSupport support= PlatformUI.getWorkbench().getBrowserSupport();
                    URL url= new URL(helpUrl);
                    IWebBrowser browser= support.getExternalBrowser();
                    browser.openURL(url);
                } catch (Exception ee) {
                    Log.error(ee, BundleLocator.decodeText(""), 135);
                }
            }
        });
	}

    /**
     * Target used if the link is clicked before any edit of the key.
     */
    private String helpUrl = "http://www.vendor.example/userguide/preferences.html#licenses";

    public void init(IWorkbench workbench) {
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
	}
    
    @Override
    protected void performApply() {
        // The editors' values are stored first; the colour and description are then taken from the
        // no-argument LicensedFileEditor calls rather than from the text field.
        super.performApply();
        if(LicensedFileEditor.isReader()) { 
            descriptionText.setForeground(redColor); 
        } else {
        	descriptionText.setForeground(greenColor); 
        }
        descriptionText.setText(LicensedFileEditor.getDescription());
        
    }
    
    final void updateLink(String key) {
        // An invalid key gets its own text and the registration target, then returns early.
        if(!LicenseKey.isValid(key)) {
            licenseLink.setText(PluginImageCache.decodeString(""));
        	helpUrl = "http://www.vendor.example/registration/products.html";
            licenseLink.pack(true);
            return;
        }
        int editionCode = LicenseKey.getEditionCode(key);
        // Edition 9 picks its text by remaining days: -1 gives the first text, while 0 or more
        // gives the other. Both share a target with edition 22.
        if(editionCode == 9) {
            if (LicenseKey.getRemainingDays(key) < 0) {
                licenseLink.setText(BundleLocator.decodeText(""));
            } else {
                licenseLink.setText(PluginImageCache.decodeString(""));
            }
        helpUrl = "http://www.vendor.example/order/products.html";
        licenseLink.pack(true);
        return;
        }
        // Edition 22 gets one fixed text and the same target as edition 9.
        if (editionCode == 22) {
            licenseLink.setText(BundleLocator.decodeText(""));
        helpUrl = "http://www.vendor.example/order/products.html";
        licenseLink.pack(true);
        return;
        }
        // Codes 28, 50, 14 and 15 each set their own text; any other valid code keeps the previous
        // link text. All of them fall through to the preferences help target.
        if(editionCode == 28) {
            licenseLink.setText(PluginImageCache.decodeString(""));
        }
        if(editionCode == 50) {
            licenseLink.setText(BundleLocator.decodeText(""));
        }
        if(editionCode == 14) {
            licenseLink.setText(PluginImageCache.decodeString(""));
        }
        if(editionCode == 15) {
            licenseLink.setText(BundleLocator.decodeText(""));
        }
    	helpUrl = "http://www.vendor.example/userguide/preferences.html#licenses";
        licenseLink.pack(true);
    }
	/**
	 * Created in createFieldEditors and read by the modify listener and performApply.
	 */
	Text descriptionText;
}
