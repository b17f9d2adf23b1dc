/*
 * Shows one BufferedImage in a FrameViewer, first scaling it down bilinearly when either side
 * exceeds MAX_SZ, so that its longer side becomes exactly MAX_SZ and the aspect ratio is kept. The
 * viewer lives in a Managed holder, and the dispose, disposed-check and focus methods all go
 * through that holder. Supported content types are the registry's sink types minus image/gif,
 * built once and cached in a static array. loadFrom reads a single frame from a registry source
 * opened on the file.
 */
package org.welrano.frame.inspector;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.welrano.img.ImageScaler;
import org.welrano.inspectors.AbstractInspector;
import org.welrano.inspectors.Inspector;
import org.welrano.inspectors.InspectorInput;
import org.welrano.lib3d2.preferences.C3DDefaultPreferences;
import org.welrano.rcp.IDUtilities;
import org.welrano.ui.Managed;
import org.welrano.ui.SWTUtilities;
import org.welrano.video.Frame;
import org.welrano.video.FrameSourceSinkRegistry;
import org.welrano.video.IFrameSource;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

public class BufferedImageInspector extends AbstractInspector<BufferedImage> {

    /**
     * Longest side, in pixels, that an image may keep before it is scaled; images within the limit
     * are shown at full size.
     */
    static final int MAX_SZ = 4096;
    private Managed<FrameViewer> viewUI = new Managed<FrameViewer>();

    @Override
    public void createPartControl(Inspector inspector, Composite parent,
            InspectorInput<BufferedImage> input) {
        createPartControl(inspector, parent, input.getObject(), SWTUtilities.BLACK);
    }
    
    protected void createPartControl(Inspector inspector, Composite parent, BufferedImage image,
            Color bg) {
        if (image != null) {
            Frame frame;
            // Width and height are checked against the limit separately, so a 5000 by 100 image is
            // scaled even though its area is small.
            if (image.getWidth() > MAX_SZ || image.getHeight() > MAX_SZ) {
                if (image.getWidth() > image.getHeight()) {
                    // Landscape images pin the width to MAX_SZ and scale the height with integer
                    // division, e.g. 8192x2048 becomes 4096x1024.
                    frame = Frame.newFrame(ImageScaler.getScaledInstance(image, MAX_SZ, MAX_SZ * image.getHeight() / image.getWidth(), RenderingHints.VALUE_INTERPOLATION_BILINEAR, false));
                } else {
                    // Portrait and square images pin the height instead, e.g. 3000x6000 becomes
                    // 2048x4096 and 5000x5000 becomes 4096x4096.
                    frame = Frame.newFrame(ImageScaler.getScaledInstance(image, MAX_SZ * image.getWidth() / image.getHeight(), MAX_SZ, RenderingHints.VALUE_INTERPOLATION_BILINEAR, false));
                }
            } else {
                frame = Frame.newFrame(image);
            }
            viewUI.set(new FrameViewer(parent, frame, bg, new C3DDefaultPreferences(IDUtilities.id(FrameViewer.class))));
            viewUI.get().setLayoutData(fillBoth(1));
        }
    }

    @Override
    public void disposeInspectorAdapter() {
        viewUI.disposeManaged();
    }

    @Override
    public boolean isDisposed() {
        return viewUI.isDisposed();
    }

    @Override
    public void setFocus() {
        if (!isDisposed()) {
            viewUI.get().setFocus();
        }
    }

    private static String[] SUPPORTED_TYPES;

    @Override
    public String[] getSupportedContentTypes() {
        return getSupportedContentTypesForPreview();
    }
    
    public static String[] getSupportedContentTypesForPreview() {
        // Computed on the first call and then shared by all instances, so later changes to the
        // registry are not picked up.
        if (SUPPORTED_TYPES == null) {
            ArrayList<String> supported = new ArrayList<String>();
            for (final String type : FrameSourceSinkRegistry.getSupportedSinkTypes()) {
                if (!"image/gif".equals(type))
                    supported.add(type);
            }
            SUPPORTED_TYPES = supported.toArray(new String[supported.size()]);
        }
        return SUPPORTED_TYPES;
    }
    public BufferedImage loadFrom(File file) throws IOException {
        try (final IFrameSource source = FrameSourceSinkRegistry.newSource(file)) {
            // Takes the frame at position 0.5 of the source, and the try block closes the source
            // after conversion even when reading fails.
            return source.getFrame(0.5).toBufferedImage();
        }
    }

    @Override
    public int getVerticalMargin() {
        return 0;
    }

}
