// Replaces the maker's video library: a file's frames cut into shots where the picture changes strongly.
package org.welrano.video;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShotList {
    /** Mean absolute difference of two frames' colour channels (0 to 255) above which a new shot starts. */
    static final double CUT_THRESHOLD = 32;
    private final List<IFrameSource> shots = new ArrayList<>();

    public static ShotList shotListFor(File file) throws IOException {
        ShotList list = new ShotList();
        IFrameSource source = FrameSourceSinkRegistry.newSource(file);
        if (source instanceof IStillFrameSource) {
            list.shots.add(source);
            return list;
        }
        FrameListSource movie = (FrameListSource) source;
        int start = 0;
        List<Frame> frames = movie.frames;
        for (int i = 1; i <= frames.size(); i++) {
            if (i == frames.size() || difference(frames.get(i - 1), frames.get(i)) > CUT_THRESHOLD) {
                list.shots.add(new FrameListSource(frames.subList(start, i), movie.getNominalFramesPerSecond()));
                start = i;
            }
        }
        return list;
    }

    private static double difference(Frame a, Frame b) {
        long sum = 0;
        for (int p = 0; p < a.pixels.length; p++)
            for (int shift = 0; shift < 24; shift += 8)
                sum += Math.abs((a.pixels[p] >> shift & 0xFF) - (b.pixels[p] >> shift & 0xFF));
        return sum / (3.0 * a.pixels.length);
    }

    public int size() {
        return shots.size();
    }

    public List<IFrameSource> getShots() {
        return shots;
    }

    public int getDimI() {
        return shots.get(0).getDimI();
    }

    public int getDimJ() {
        return shots.get(0).getDimJ();
    }

    public void closeSources() throws IOException {
        for (IFrameSource shot : shots)
            shot.close();
    }
}
