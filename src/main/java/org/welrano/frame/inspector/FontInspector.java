/*
 * Previews an AWT Font by drawing character codes 0 to 255 in black on a white 16 by 16 grid of
 * 128-pixel cells. The resulting 2048-pixel square image goes to the inherited viewer setup with a
 * white background, and at that size it is never downscaled.
 */
package org.welrano.frame.inspector;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.welrano.inspectors.Inspector;
import org.welrano.inspectors.InspectorInput;
import org.welrano.ui.SWTUtilities;
import org.eclipse.swt.widgets.Composite;

public class FontInspector extends BufferedImageInspector {

    private static final String[] SUPPORTED_CONTENT_TYPES = new String[]{"application/x-font"};
    private static final int SIZE = 128;

    @Override
    public void createPartControl(Inspector inspector, Composite parent, InspectorInput<BufferedImage> input) {
        // Casting to the wildcard type makes getObject return Object, so the Object overload below
        // is chosen; the wrapped object must be a Font.
        createPartControl(inspector, parent, ((InspectorInput<?>) input).getObject());
    }

    public void createPartControl(Inspector inspector, Composite parent, Object input) {
        final Font font = (Font) input;
        // 16 cells of 128 pixels give 2048 pixels per side, which stays under the parent's 4096
        // limit.
        BufferedImage image = new BufferedImage(SIZE * 16, SIZE * 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = (Graphics2D) image.getGraphics();
        graphics.setBackground(Color.WHITE);
        graphics.clearRect(0, 0, image.getWidth(), image.getHeight());
        // The float cast selects the size-changing deriveFont and gives 128-point glyphs; an int
        // argument would set the style instead.
        graphics.setFont(font.deriveFont((float) SIZE));
        graphics.setColor(Color.BLACK);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        for (int u = 0; u < 16; u++) {
            for (int v = 0; v < 16; v++) {
                // Code u*16+v is drawn at row u, column v; the y argument is the text baseline,
                // so it sits on the cell's bottom line.
                graphics.drawString("" + (char) (u * 16 + v), v * SIZE, (u + 1) * SIZE);
            }
        }

        graphics.dispose();
        createPartControl(inspector, parent, image, SWTUtilities.WHITE);
    }

    @Override
    public String[] getSupportedContentTypes() {
        return SUPPORTED_CONTENT_TYPES;
    }
}
