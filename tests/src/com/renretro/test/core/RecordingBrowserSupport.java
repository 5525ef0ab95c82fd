package com.renretro.test.core;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.PartInitException;
import org.eclipse.ui.browser.AbstractWebBrowser;
import org.eclipse.ui.browser.AbstractWorkbenchBrowserSupport;
import org.eclipse.ui.browser.IWebBrowser;

/**
 * The web browser support of the test runtime (see plugin.xml): it opens nothing, so that no page is fetched from
 * off this machine; it records each address it is asked for and fails as a missing browser does.
 */
public class RecordingBrowserSupport extends AbstractWorkbenchBrowserSupport {

	static final List<URL> asked = new ArrayList<URL>();

	@Override
	public IWebBrowser createBrowser(int style, String browserId, String name, String tooltip) {
		return createBrowser(browserId);
	}

	@Override
	public IWebBrowser createBrowser(String browserId) {
		return new AbstractWebBrowser(browserId) {
			@Override
			public void openURL(URL url) throws PartInitException {
				asked.add(url);
				throw new PartInitException("no web browser in the test runtime");
			}
		};
	}
}
