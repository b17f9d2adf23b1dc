// Stands in for the maker's 3D renderer: the node that shows a frame with depth, as a frame sink.
package org.welrano.lib3d2.leaf;

import org.welrano.lib3d2.C3DNode;
import org.welrano.video.Frame;
import org.welrano.video.IFrameSink;

public class C3DVolume extends C3DNode implements IFrameSink {
    private int dimI, dimJ, dimK;
    private volatile Frame frame;

    @Override
    public void configure(int dimI, int dimJ, int dimK) {
        this.dimI = dimI;
        this.dimJ = dimJ;
        this.dimK = dimK;
    }

    @Override
    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    @Override
    public int getDimI() {
        return dimI;
    }

    @Override
    public int getDimJ() {
        return dimJ;
    }

    @Override
    public int getDimK() {
        return dimK;
    }

    @Override
    public boolean isC3DNode() {
        return true;
    }
}
