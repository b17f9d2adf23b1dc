// Replaces the maker's video library: a thread that plays its sources into their sinks.
package org.welrano.video;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.welrano.threads.ThreadUtilities;

public class FrameSourcePlayer {
    /** REAL_TIME moves on with the clock; STREAMING stays put, as a stream gives its latest frame. */
    public enum TimeBase implements ITimeBase {
        REAL_TIME, STREAMING
    }

    private final List<FrameTransfer> transfers = new CopyOnWriteArrayList<>();
    private final PlayerState state = new PlayerState();
    private final TimeBase timeBase;
    private volatile boolean disposed;

    public FrameSourcePlayer(int fps, boolean looping, TimeBase timeBase) {
        this.timeBase = timeBase;
        Thread thread = new Thread(() -> {
            long last = System.currentTimeMillis();
            while (!disposed) {
                ThreadUtilities.sleep(1000 / fps);
                long now = System.currentTimeMillis();
                if (state.isPlaying() && !transfers.isEmpty())
                    play(now - last, looping);
                last = now;
            }
        }, "FrameSourcePlayer");
        thread.setDaemon(true);
        thread.start();
    }

    private void play(long millis, boolean looping) {
        double position = state.getPosition();
        if (timeBase == TimeBase.REAL_TIME)
            position += millis / (double) transfers.get(0).getSource().getNominalLengthInMillis();
        if (position >= 1) {
            position = looping ? 0 : 1;
            state.setPlaying(looping);
        }
        state.setPosition(position);
        for (FrameTransfer transfer : transfers) {
            try {
                Frame frame = transfer.getSource().getFrame(position);
                for (IFrameSink sink : transfer.sinks)
                    sink.setFrame(frame);
            } catch (IOException e) {
                Activator.getDefault().log.warning(e);
            }
        }
    }

    public FrameTransfer addSource(IFrameSource source) {
        FrameTransfer transfer = new FrameTransfer(source);
        transfers.add(transfer);
        return transfer;
    }

    public PlayerState getState() {
        return state;
    }

    public TimeBase getTimeBase() {
        return timeBase;
    }

    public void disposePlayer() {
        disposed = true;
    }
}
