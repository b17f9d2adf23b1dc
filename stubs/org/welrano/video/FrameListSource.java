// Replaces the maker's video library: a source over frames read into memory.
package org.welrano.video;

import java.util.List;

class FrameListSource implements IFrameSource {
    static class Still extends FrameListSource implements IStillFrameSource {
        Still(Frame frame) {
            super(List.of(frame), 1);
        }
    }

    final List<Frame> frames;
    private final float fps;

    FrameListSource(List<Frame> frames, float fps) {
        this.frames = frames;
        this.fps = fps;
    }

    @Override
    public Frame getFrame(double position) {
        return frames.get(Math.max(0, Math.min(frames.size() - 1, (int) (position * frames.size()))));
    }

    @Override
    public int getDimI() {
        return frames.get(0).dimI;
    }

    @Override
    public int getDimJ() {
        return frames.get(0).dimJ;
    }

    @Override
    public int getDimK() {
        return frames.get(0).dimK;
    }

    @Override
    public int getNominalLengthInMillis() {
        return Math.round(frames.size() * 1000 / fps);
    }

    @Override
    public float getNominalFramesPerSecond() {
        return fps;
    }

    @Override
    public void close() {
    }
}
