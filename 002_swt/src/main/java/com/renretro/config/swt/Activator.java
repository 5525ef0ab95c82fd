package com.renretro.config.swt;

import com.renretro.model.common.util.Unobfuscated;
import com.renretro.config.common.ConfigurationRegistry;
import com.renretro.core.util.ModelNode;
import com.renretro.util.Logger;
import com.renretro.core.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import unnamed.Messages;

/**
 * Loads an active configuration view and allows to switch to a new one.
 */
public class Activator extends AbstractUIPlugin implements Unobfuscated {
    private static Activator instance;
    public static final String ACTIVE_CONFIGURATION_FILE = "activeConfigurationFile";
    /***
     * The plug-in ID
     */
    public static final String PLUGIN_ID = "com.renretro.config.swt";
    private ConfigurationRegistry configurationView;
    private File configurationFile;
    private long configurationTimestamp;

    /**
     * Loads configuration view from a file.
     */
    public ConfigurationRegistry loadConfigurationView(final File f) throws Exception {
        DocumentBuilder builder = XmlUtil.documentBuilderFactory.newDocumentBuilder();

        Document document;
        document = builder.parse(f);


        Node modelNode;
        modelNode = document.getElementsByTagName(Messages.get("")).item(0);
        ModelNode model = XmlUtil.wrapNode(modelNode);

        configurationFile = f;
        configurationTimestamp = f.lastModified();

        return new ConfigurationRegistry(model);
    }

    /**
     * Loads a configuration view from a position specified in preferences.
     * If no info is available in preferences, a bundled configuration view (model file) is returned.
     * If configuration was changed the configuration view is reloaded from a model file.
     * @return Configuration view.
     */
    public ConfigurationRegistry getConfigurationView() {
        if (configurationFile != null && configurationFile.lastModified() <= configurationTimestamp
                && configurationView != null) {
            return configurationView;
        } else {
            try {
                configurationView = loadActiveConfigurationView();
                if (configurationView == null) {
                    configurationView = loadBundledConfigurationView();
                }
            } catch (Throwable ex) {
                Logger.error(ex, Messages.get(""));
                throw new RuntimeException(ex);
            }
        }
        return configurationView;
    }

    /**
     * Should be called if a configuration changed and must be reloaded.
     */
    public void configurationChanged() {
        configurationView = null;
    }

    /**
     * Plugin "singleton".
     */
    public static Activator getDefault() {
        return instance;
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(
     * org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        instance = null;
        super.stop(context);
    }

    /**
     * Loads a configuration view from a bundled model file.
     * It is supposed that the model file is located in the same plugin that this
     *   view resides.
     */
    private ConfigurationRegistry loadBundledConfigurationView() throws Exception {
        URL url = FileLocator.find(Platform.getBundle(Activator.PLUGIN_ID),
                new Path(Messages.get("")), null);
        File file = new File(FileLocator.toFileURL(url).getFile());

        InputStream inputStream = new FileInputStream(file);

        DocumentBuilder builder = XmlUtil.documentBuilderFactory.newDocumentBuilder();

        Document document;
        try (inputStream) {
            document = builder.parse(inputStream);
        }

        Node modelNode = document.getElementsByTagName(Messages.get(""))
                .item(0);
        ModelNode model = XmlUtil.wrapNode(modelNode);

        configurationFile = file;
        configurationTimestamp = file.lastModified();

        return new ConfigurationRegistry(model);
    }

    /**
     * Loads a configuration view specified in preferences' file position.
     */
    private ConfigurationRegistry loadActiveConfigurationView() throws Exception {
        String s = getPreferenceStore().getString(ACTIVE_CONFIGURATION_FILE);
        if (s == null) {
            return null;
        }

        if (s.trim().isEmpty()) {
            return null;
        }

        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

        IFile file = root.getFile(new Path(s));
        if (!file.exists()) {
            return null;
        }

        File f = new File(file.getLocation().toString());
        if (!f.exists()) {
            return null;
        }
        return loadConfigurationView(f);
    }

    /**
     * {@inheritDoc}
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        instance = this;
    }

}
