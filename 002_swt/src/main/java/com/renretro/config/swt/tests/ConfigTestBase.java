/*
 * Gives configuration tests a shared way to load a workspace XML file as a ConfigurationView: the
 * file is parsed into a DOM document, the first element with a decoded tag name is read into a
 * ConfigurationModel by XmlUtil, and that model is wrapped in a view. Subclasses also share one
 * SwitchOptions instance.
 */
package com.renretro.config.swt.tests;

import com.renretro.config.common.ConfigurationView;
import com.renretro.config.common.switches.SwitchOptions;
import com.renretro.model.api.io.ConfigurationModel;
import com.renretro.tests.AbstractTest;
import com.renretro.util.XmlUtil;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;

import unnamed.StringDecoder;

/**
 * tests base class
 */
abstract class ConfigTestBase extends AbstractTest {

	@Override
	public String getPackageName() {
		return "com.renretro.config.swt";  //$NON-NLS-1$
	}

	public ConfigurationView loadConfig(String path) throws Exception {
		// read config from the workspace file
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(
				new Path(path));
		DocumentBuilder b = XmlUtil.DOCUMENT_BUILDER_FACTORY
				.newDocumentBuilder();
		InputStream in = file.getContents();
		Document d = b.parse(in);
		in.close();
		// NodeList.item(0) takes the first element with that tag in document order and yields null
		// when none exists.
		ConfigurationModel m = XmlUtil.readModel(d.getElementsByTagName(
				StringDecoder.decode("")) //$NON-NLS-1$
				.item(0));
		return new ConfigurationView(m);
	}

	final SwitchOptions switchConfig = new SwitchOptions();
}
