/*
 * Resolves images for Java elements and model members through one shared label provider, chosen
 * once when the class loads. With a running workbench it uses the JDT label provider with overlay
 * icons; otherwise an anonymous provider hands each object to an ImageResolver. getModelImage
 * turns a JdtMember into its JDT member and then delegates to getImage.
 */
package com.renretro.model.api.util;

import com.renretro.model.api.element.JdtMember;
import com.renretro.model.common.members.IModelMember;

import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class ElementImages {

    private static LabelProvider provider;

    static {
        if (PlatformUI.isWorkbenchRunning())
            provider = new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_OVERLAY_ICONS);
        else
            // Without a running workbench, images come from the local resolver; text is not supported.
            provider = new LabelProvider() {
                @Override
					public Image getImage(Object image) {
                    return helper.resolveImage(image, 1);
                }

                private final ImageResolver helper = new ImageResolver();

                @Override
					public String getText(Object text) {
                    throw new UnsupportedOperationException(Messages.getString("")); //$NON-NLS-1$
                }
            };
    }

    public static Image getImage(Object element) {
        return provider.getImage(element);
    }

    /**
     * Returns null when the member is not a JdtMember or its toJDT() yields null, so callers must
     * handle a missing image.
     */
    public static Image getModelImage(IModelMember modelMember) {
        if (!(modelMember instanceof JdtMember)) {
            return null;
        }

        IMember member = null;
        if ((member = ((JdtMember) modelMember).toJDT()) == null) {
            return null;
        }

        return ElementImages.getImage(member);
    }
}
