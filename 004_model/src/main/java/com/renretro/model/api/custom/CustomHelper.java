package com.renretro.model.api.custom;

import com.renretro.model.api.util.StringDecoder;
import com.renretro.model.common.util.Log;
import com.renretro.model.common.util.Unobfuscated;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaModelException;

/**
 * A CustomHelper collects model information (as {@link ICustomModel}) from all plug-in clients
 * that contribute via <b>com.renretro.model.api</b> extension point.
 */
public class CustomHelper implements Unobfuscated {

    // singleton
    private static CustomHelper instance;

    private final List<ICustomModel> models = new ArrayList<ICustomModel>();

    /**
     * Return a type signature of the contained type of an object of the given type
     * @param field A Java Collection?
     * @return The element type of the collection
     * @throws JavaModelException
     */
    public String getTypeSignatureOf(final IField field) throws JavaModelException {
        for (final ICustomModel model : models) {
            final String signature = model.getContainedTypeSignatureOf(field);
            if (signature != null) {
                return signature;
            }
        }
        return null;
    }

    /**
     * Return a type signatures of the return collection type of the
     * given method
     * @param method A Java method whose return type is a Java Collection?
     * @return The element type of the collection returned by the given method.
     * @throws JavaModelException
     */
    public String getReturnTypeSignatureOf(final IMethod method) throws JavaModelException {
        for (final ICustomModel model : models) {
            final String signature = model.getContainedReturnTypeSignatureOf(method);
            if (signature != null) {
                return signature;
            }
        }
        return null;
    }

    /**
     * Return whether the relationship to the given type should be considered to be <i>one-to-many</i>
     * @param typeSignature A subclass of java.util.Collection?
     * @return <code>true</code> if the relationship is to be considered as one-to-many
     * @throws JavaModelException
     */
    public Boolean isOneToMany(final String typeSignature) throws JavaModelException {
        Boolean result = null;

        for (final ICustomModel model : models) {
            result = model.isOneToMany(typeSignature);
            if (result != null) {
                return result;
            }
        }
        return result;
    }

    public static CustomHelper getCustomHelper() {
        if (instance == null) {
            instance = new CustomHelper();
        }
        return instance;
    }

    public List<String> getContainedParameterTypeSignaturesOf(final IMethod method)
        throws JavaModelException {
        for (final ICustomModel model : models) {
            final List<String> result = model.getContainedParameterTypeSignaturesOf(method);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Return a String containing the label text of the given field to be displayed on its hover.
     * 
     * @param field
     * @return A tooltip-text.
     * @throws JavaModelException
     */
    public String getTooltipText(final IField field) throws JavaModelException {
        for (final ICustomModel model : models) {
            final String tt = model.getTooltipText(field);
            if (tt != null) {
                return tt;
            }
        }
        return null;
    }

    /**
     * Initialize the helper by getting all {@link ICustomModel} implementations via the extension point.
     */
    private CustomHelper() {
        final IConfigurationElement[] configs = Platform.getExtensionRegistry()
            .getConfigurationElementsFor("com.renretro.model.api");
        try {
            ICustomModel defaultCtm = null;
            for (final IConfigurationElement element : configs) {
                final Object o = element.createExecutableExtension("class"); //$NON-NLS-1$
                if (o instanceof ICustomModel) {
                    if (o.getClass().getName().equals("com.renretro.filters.impl.model.DefaultContainedTypes")) {
                        defaultCtm = (ICustomModel) o;
                    }else{
                        models.add((ICustomModel) o);
                    }
                }
            }
            // add the default at the end of the list so contributed models are asked first
            models.add(defaultCtm);
        } catch (final Exception e) {
            Log.error(e, StringDecoder.decode(""), 119);//$NON-NLS-1$
        }
    }

}
