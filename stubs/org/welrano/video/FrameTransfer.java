// Replaces the maker's video library: hands a source's frames to its sinks.
package org.welrano.video;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameTransfer {
    final List<IFrameSink> sinks = new CopyOnWriteArrayList<>();
    private volatile IFrameSource source;

    FrameTransfer(IFrameSource source) {
        this.source = source;
    }

    public void attach(IFrameSink sink) {
        if (!sinks.contains(sink))
            sinks.add(sink);
    }

    public void detach(IFrameSink sink) {
        sinks.remove(sink);
    }

    public void setSource(IFrameSource source) {
        this.source = source;
    }

    public IFrameSource getSource() {
        return source;
    }
}
