// Replaces the maker's video library: the frame sources and sinks at hand, read through javax.imageio.
package org.welrano.video;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.welrano.lib3d2.leaf.C3DVolume;
import org.welrano.rcp.IDUtilities;

public class FrameSourceSinkRegistry {
    private static final Map<String, IFrameSink> SINKS = Map.of(IDUtilities.id(C3DVolume.class), new C3DVolume());

    public static String[] getSupportedSourceTypes() {
        return ImageIO.getReaderMIMETypes();
    }

    public static String[] getSupportedSinkTypes() {
        return ImageIO.getWriterMIMETypes();
    }

    public static Map<String, IFrameSink> getSinkRegistry() {
        return SINKS;
    }

    /** Every image of the file; the images of a movie are drawn in turn at their offsets. */
    public static IFrameSource newSource(File file) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext())
                throw new IOException("Cannot read " + file);
            ImageReader reader = readers.next();
            reader.setInput(in);
            int count = reader.getNumImages(true);
            if (count == 1)
                return new FrameListSource.Still(Frame.newFrame(reader.read(0)));
            BufferedImage screen = new BufferedImage(reader.getWidth(0), reader.getHeight(0),
                    BufferedImage.TYPE_INT_ARGB);
            List<Frame> frames = new ArrayList<>();
            int delay = 0;
            for (int i = 0; i < count; i++) {
                IIOMetadata metadata = reader.getImageMetadata(i);
                IIOMetadataNode tree = (IIOMetadataNode) metadata.getAsTree(metadata.getNativeMetadataFormatName());
                Graphics2D graphics = screen.createGraphics();
                graphics.drawImage(reader.read(i), attribute(tree, "ImageDescriptor", "imageLeftPosition"),
                        attribute(tree, "ImageDescriptor", "imageTopPosition"), null);
                graphics.dispose();
                frames.add(Frame.newFrame(screen));
                if (i == 0)
                    delay = attribute(tree, "GraphicControlExtension", "delayTime");
            }
            // The delay is in hundredths of a second; none counts as 10 frames a second.
            return new FrameListSource(frames, delay > 0 ? 100f / delay : 10);
        }
    }

    private static int attribute(IIOMetadataNode tree, String node, String name) {
        IIOMetadataNode found = (IIOMetadataNode) tree.getElementsByTagName(node).item(0);
        return found == null ? 0 : Integer.parseInt(found.getAttribute(name));
    }
}
