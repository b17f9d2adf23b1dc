/*
 * Runs FrameSourceInspector end to end on the default SWT display. Before each test, a six-frame
 * animated GIF is written with ImageIO and opened through Inspector.open, whose window carries the
 * inspector as its data. Tests then read the shot table, the viewer texture and the preview
 * button. They fire selection events by hand and let pump run the event loop so that asynchronous
 * player updates arrive. The static helpers picture and gif are also used by PictureInspectorTest.
 */
package org.welrano.frame.inspector;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.welrano.inspectors.Inspector;
import org.welrano.threads.ThreadUtilities;
import org.welrano.video.Frame;
import org.welrano.video.FrameSourcePlayer;
import org.welrano.video.ShotList;

public class FrameSourceInspectorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Shell window;
    private FrameSourceInspector inspector;

    /**
     * Fills the whole image with one colour, so any single pixel tested stands for the frame.
     */
    static BufferedImage picture(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        return image;
    }

    /** An animated GIF, a frame a colour, at 10 frames a second. */
    static File gif(File file, Color... colors) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (Color color : colors) {
                BufferedImage image = picture(32, 24, color);
                IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
                String format = metadata.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
                ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).setAttribute("delayTime", "10");
                // The tree from getAsTree is a copy, so the edited delay only reaches the frame
                // once it is written back.
                metadata.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(image, null, metadata), null);
            }
            // endWriteSequence finishes the GIF, writing its trailer, before try-with-resources
            // closes the stream.
            writer.endWriteSequence();
        }
        return file;
    }

    /**
     * Runs the default display's event loop on this thread for the given milliseconds and sleeps 5
     * ms whenever no event waits. Work posted with asyncExec gets dispatched this way; a plain
     * sleep would leave it queued.
     */
    private static void pump(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;)
            if (!Display.getDefault().readAndDispatch())
                ThreadUtilities.sleep(5);
    }

    @Before
    public void openTwoScenes() throws Exception {
        // Three red frames, then three blue, at 0.1 s each: the colour change should cut two shots
        // of 0.3 s.
        File movie = gif(folder.newFile("scenes.gif"), Color.RED, Color.RED, Color.RED, Color.BLUE, Color.BLUE, Color.BLUE);
        window = Inspector.open(Display.getDefault(), movie);
        inspector = (FrameSourceInspector) window.getData();
    }

    @After
    public void close() {
        // Some tests close the window themselves, and SWT throws on calls to a disposed shell.
        if (!window.isDisposed())
            window.close();
    }

    @Test
    public void playsAMovieCutIntoShots() {
        Table table = inspector.shotListUI.get();
        assertEquals(2, table.getItemCount());
        assertEquals("0.3 sec", table.getItem(1).getText());
        assertEquals(48, table.getItem(0).getImage().getBounds().height);
        assertEquals(Color.RED.getRGB(), inspector.viewUI.get().texture.getFrame().pixels[0]);
        assertFalse(inspector.controlsUI.isDisposed());
        assertFalse(inspector.previewControlUI.isDisposed());
        // Gives the player 300 ms of dispatched events to start and deliver a first frame.
        pump(300);
        assertNotNull(inspector.getFrame(0));
        assertTrue(inspector.getPlayerState().isPlaying());
    }

    @Test
    public void pickingAShotPlaysItFromTheStart() throws Exception {
        // Stopping and moving away from the start first means a zero position afterwards can only
        // come from the selection.
        inspector.getPlayerState().setPlaying(false);
        inspector.getPlayerState().setPosition(0.7);
        Table table = inspector.shotListUI.get();
        table.setSelection(1);
        // Table.setSelection sends no Selection event in SWT, so the test fires one as a click
        // would.
        table.notifyListeners(SWT.Selection, new Event());
        // Frame 0 of the underlying source is now blue, so picking shot 1 restarts the source at
        // the second shot.
        assertEquals(Color.BLUE.getRGB(), inspector.source.getSource().getFrame(0).pixels[0]);
        assertEquals(0, inspector.getPlayerState().getPosition(), 0);
    }

    @Test
    public void previewButtonDetachesAndAttachesTheViewer() {
        Button button = inspector.previewControlUI.get();
        Image shown = button.getImage();
        Frame marker = new Frame(1, 1, 1);
        // The first click detaches the viewer: the button changes image and the static showPreview
        // flag turns on.
        button.notifyListeners(SWT.Selection, new Event());
        assertNotSame(shown, button.getImage());
        assertTrue(FrameSourceInspector.showPreview);
        // While the viewer is detached, the player leaves the texture alone, so a marker frame set
        // here survives 200 ms of pumping.
        inspector.viewUI.get().texture.setTexture(marker);
        pump(200);
        assertSame(marker, inspector.viewUI.get().texture.getFrame());
        // The second click restores the original image object, and the player again replaces the
        // marker.
        button.notifyListeners(SWT.Selection, new Event());
        assertSame(shown, button.getImage());
        pump(200);
        assertNotSame(marker, inspector.viewUI.get().texture.getFrame());
    }

    @Test
    public void closingStopsThePlayerAndDisposesEverything() {
        Image thumbnail = inspector.shotListUI.get().getItem(0).getImage();
        FrameViewer viewer = inspector.viewUI.get();
        // Closing runs the Close listener added by Inspector.open, which calls
        // disposeInspectorAdapter while the widgets still exist.
        window.close();
        assertTrue(inspector.isDisposed());
        assertTrue(thumbnail.isDisposed());
        assertTrue(viewer.isDisposed());
        Frame marker = new Frame(1, 1, 1);
        viewer.texture.setTexture(marker);
        // The sleep dispatches no events; a marker that is still there afterwards shows the
        // stopped player no longer writes to the texture.
        ThreadUtilities.sleep(200);
        assertSame(marker, viewer.texture.getFrame());
    }

    @Test
    public void servesAsAFrameSource() throws Exception {
        // With no createPartControl there is no source, so getFrame gives null and the dimensions
        // and the frame rate fall back to 1.
        FrameSourceInspector fresh = new FrameSourceInspector();
        assertNull(fresh.getFrame(0));
        assertEquals(1, fresh.getDimI());
        assertEquals(1, fresh.getDimJ());
        assertEquals(1, fresh.getDimK());
        assertEquals(1, fresh.getNominalFramesPerSecond(), 0);
        assertNotSame(fresh, fresh.newSourceInstance());
        assertTrue(fresh.newSourceInstance() instanceof FrameSourceInspector);
        assertThrows(UnsupportedOperationException.class, () -> fresh.open(new File("x.gif")));

        pump(300);
        Frame played = inspector.getFrame(0);
        for (double position : new double[] { 0, 0.5, 0.9 })
            assertNotSame(inspector.source.getSource().getFrame(position), played);
        assertEquals(32, played.dimI);
        assertEquals(32, inspector.getDimI());
        assertEquals(24, inspector.getDimJ());
        // Ten frames a second follows from the 0.1 s GIF delay.
        assertEquals(10, inspector.getNominalFramesPerSecond(), 1e-4);
        assertEquals(Integer.MAX_VALUE, inspector.getNominalLengthInMillis());
        assertSame(FrameSourcePlayer.TimeBase.REAL_TIME, inspector.getTimeBase());
    }

    @Test
    public void aShotListWithoutAFrameGetsNoViewerAndSetFocusDoesNothing() {
        FrameSourceInspector empty = new FrameSourceInspector();
        // An empty ShotList has no frame, so no viewer is made, and setFocus must cope without
        // one.
        empty.createPartControl(new Inspector(window), window, new ShotList());
        assertNull(empty.viewUI.get());
        empty.setFocus();
    }

    @Test
    public void aStillPictureGetsNoPlayerControls() throws Exception {
        File still = folder.newFile("still.gif");
        // ImageIO.write makes a single-frame GIF, which gets a viewer of the picture's width but
        // no shot table, and its player controls are disposed.
        ImageIO.write(picture(32, 24, Color.GREEN), "gif", still);
        Shell stillWindow = Inspector.open(Display.getDefault(), still);
        FrameSourceInspector stillInspector = (FrameSourceInspector) stillWindow.getData();
        assertNull(stillInspector.shotListUI.get());
        assertTrue(stillInspector.controlsUI.isDisposed());
        assertTrue(stillInspector.previewControlUI.isDisposed());
        assertEquals(32, stillInspector.viewUI.get().getDimI());
        stillWindow.close();
    }
}
