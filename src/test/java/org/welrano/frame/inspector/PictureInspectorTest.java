/*
 * Tests the still-picture side of the plug-in. BufferedImageInspector opens PNG and GIF files and
 * caps huge pictures, and FontInspector draws a character chart on white. The plugin.xml registry
 * maps file types to inspectors. FrameViewer switches its scene root between a flat texture and a
 * 3D node according to frame depth. The viewer is found as the shell's first child, and pictures
 * come from the helpers in FrameSourceInspectorTest.
 */
package org.welrano.frame.inspector;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.welrano.inspectors.Inspector;
import org.welrano.inspectors.InspectorInput;
import org.welrano.lib3d2.preferences.C3DDefaultPreferences;
import org.welrano.ui.SWTUtilities;
import org.welrano.video.Frame;

public class PictureInspectorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit builds a new instance for each test, so every test gets its own shell, which close()
     * shuts afterwards.
     */
    private final Shell shell = new Shell(Display.getDefault());

    @After
    public void close() {
        shell.close();
    }

    private FrameViewer viewer(Shell shell) {
        return (FrameViewer) shell.getChildren()[0];
    }

    @Test
    public void showsAPictureFileOnBlack() throws Exception {
        File png = folder.newFile("orange.png");
        ImageIO.write(FrameSourceInspectorTest.picture(30, 20, Color.ORANGE), "png", png);
        Shell window = Inspector.open(Display.getDefault(), png);
        BufferedImageInspector inspector = (BufferedImageInspector) window.getData();
        assertEquals(30, viewer(window).getDimI());
        assertEquals(20, viewer(window).getDimJ());
        assertEquals(new RGB(0, 0, 0), viewer(window).getBackground().getRGB());
        // loadFrom reads the file again; pixel (29, 19) is the bottom-right corner of the 30 × 20
        // picture.
        assertEquals(Color.ORANGE.getRGB(), inspector.loadFrom(png).getRGB(29, 19));
        window.close();
        assertTrue(inspector.isDisposed());
    }

    @Test
    public void loadFromReadsTheMiddleFrame() throws Exception {
        File gif = FrameSourceInspectorTest.gif(folder.newFile("m.gif"), Color.RED, Color.RED, Color.BLUE, Color.BLUE);
        // Frame 1 is red, so a blue result means loadFrom picked index 2 or later, which fits 4 /
        // 2 = 2.
        assertEquals(Color.BLUE.getRGB(), new BufferedImageInspector().loadFrom(gif).getRGB(0, 0));
    }

    @Test
    public void scalesSidesOver4096KeepingTheAspect() {
        BufferedImageInspector inspector = new BufferedImageInspector();
        // The cast to Object selects the host's form, which wraps the picture in an
        // InspectorInput.
        inspector.createPartControl(null, shell, (Object) new BufferedImage(5000, 1000, BufferedImage.TYPE_INT_RGB));
        // The long side is capped at 4096 and the other is scaled by the same factor: 1000 × 4096
        // / 5000 = 819.2, kept as 819.
        assertEquals(4096, viewer(shell).getDimI());
        assertEquals(819, viewer(shell).getDimJ());
        // The next assertions depend on this removing the first viewer, so that the new viewer is
        // the shell's first child.
        inspector.disposeInspectorAdapter();
        inspector.createPartControl(null, shell, (Object) new BufferedImage(1000, 5000, BufferedImage.TYPE_INT_RGB));
        assertEquals(819, viewer(shell).getDimI());
        assertEquals(4096, viewer(shell).getDimJ());
    }

    @Test
    public void nullPictureMakesNoViewerAndUnreadableFileFails() throws Exception {
        BufferedImageInspector inspector = new BufferedImageInspector();
        // A null picture makes no viewer, the inspector reports itself disposed, and setFocus must
        // not fail.
        inspector.createPartControl(null, shell, (Object) null);
        assertEquals(0, shell.getChildren().length);
        assertTrue(inspector.isDisposed());
        inspector.setFocus();
        File broken = folder.newFile("broken.png");
        Files.writeString(broken.toPath(), "not a picture");
        assertThrows(IOException.class, () -> inspector.loadFrom(broken));
    }

    @Test
    public void eachInspectorTakesItsContentTypes() throws Exception {
        List<String> pictures = asList(new BufferedImageInspector().getSupportedContentTypes());
        // GIFs go to FrameSourceInspector instead, even single-frame ones.
        assertTrue(pictures.containsAll(List.of("image/png", "image/jpeg", "image/bmp", "image/tiff")));
        assertFalse(pictures.contains("image/gif"));
        assertTrue(asList(new FrameSourceInspector().getSupportedContentTypes()).contains("image/gif"));
        assertArrayEquals(new String[] { "application/x-font" }, new FontInspector().getSupportedContentTypes());
        // Lookups go through Files.probeContentType, whose answers depend on the platform's
        // detectors; Inspector.contentType maps font/ttf and font/otf to application/x-font.
        assertSame(BufferedImageInspector.class, inspectorFor("a.png"));
        assertSame(FrameSourceInspector.class, inspectorFor("a.gif"));
        assertSame(FontInspector.class, inspectorFor("a.ttf"));
    }

    private static Class<?> inspectorFor(String file) throws Exception {
        return Inspector.inspectorFor(Inspector.contentType(new File(file))).getClass();
    }

    @Test
    public void drawsAFontChartOnWhite() {
        // the form the framework calls, with the font as the input's object
        new FontInspector().createPartControl(null, shell, new InspectorInput(new Font(Font.SERIF, Font.PLAIN, 12)));
        FrameViewer viewer = viewer(shell);
        assertEquals(2048, viewer.getDimI());
        assertEquals(2048, viewer.getDimJ());
        assertEquals(new RGB(255, 255, 255), viewer.getBackground().getRGB());
        Frame chart = viewer.texture.getFrame();
        int white = Color.WHITE.getRGB(), ink = 0;
        // the last row, codes 240-255, stands on its cells' bottom line
        for (int p = 2000 * 2048; p < 2040 * 2048; p++)
            ink += chart.pixels[p] != white ? 1 : 0;
        // Rows are 2048 pixels long, so flat indices 2000 × 2048 up to 2040 × 2048 are rows 2000
        // to 2039. One non-white pixel there is enough.
        assertTrue(ink > 0);
    }

    @Test
    public void frameViewerShowsScalesAndBuildsA3DNode() {
        FrameViewer viewer = new FrameViewer(shell, new Frame(40, 30, 1), SWTUtilities.BLACK,
                new C3DDefaultPreferences("test"));
        // The x scale is the frame's aspect, 40 / 30, times SCALE.
        assertEquals(40 / 30f * FrameViewer.SCALE, viewer.getScale().x(), 1e-4);
        Frame next = new Frame(80, 60, 1);
        viewer.setFrame(next);
        assertSame(next, viewer.texture.getFrame());
        // setFrame caps oversized frames as the inspector does: 5000 × 1000 becomes 4096 × 819.
        viewer.setFrame(new Frame(5000, 1000, 1));
        assertEquals(4096, viewer.getDimI());
        assertEquals(819, viewer.getDimJ());
        viewer.setFrame(new Frame(1000, 5000, 1));
        assertEquals(819, viewer.getDimI());
        assertEquals(4096, viewer.getDimJ());
        assertEquals(1, viewer.getDimK());

        // A depth of 2 makes node3D the scene root in place of the texture. configure alone then
        // changes the depth, and a depth-1 frame puts the texture back as root.
        viewer.setFrame(new Frame(8, 6, 2));
        assertSame(viewer.node3D, viewer.getC3DContext().getRenderCore().getSceneRoot());
        assertEquals(8, viewer.getDimI());
        assertEquals(2, viewer.getDimK());
        viewer.configure(8, 6, 3);
        assertEquals(3, viewer.getDimK());
        viewer.setFrame(new Frame(8, 6, 1));
        assertSame(viewer.texture, viewer.getC3DContext().getRenderCore().getSceneRoot());
        assertEquals(1, viewer.getDimK());
    }
}
