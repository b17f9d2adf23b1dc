// Replaces the maker's video library: where a player is (0 to 1) and whether it plays.
package org.welrano.video;

public class PlayerState {
    private volatile double position;
    private volatile boolean playing = true;

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
