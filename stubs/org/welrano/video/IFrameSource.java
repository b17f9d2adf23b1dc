// Replaces the maker's video library: where frames come from, by position 0 to 1 over the length.
package org.welrano.video;

import java.io.IOException;

public interface IFrameSource extends AutoCloseable {
    Frame getFrame(double position) throws IOException;

    int getDimI();

    int getDimJ();

    int getDimK();

    int getNominalLengthInMillis();

    float getNominalFramesPerSecond();

    @Override
    void close() throws IOException;
}
