// Stands in for the maker's 3D renderer: a texture node holding the frame it shows.
package org.welrano.lib3d2.attrib;

import org.welrano.lib3d2.C3DNode;
import org.welrano.video.Frame;

public class C3DTexture extends C3DNode {
    public enum FilterMode {
        LINEAR;

        public static FilterMode getDefault() {
            return LINEAR;
        }
    }

    public enum WrapMode {
        CLAMP_TO_EDGE
    }

    private volatile Frame frame;

    public C3DTexture(Frame frame, FilterMode filter, WrapMode wrap) {
        this.frame = frame;
    }

    public void setTexture(Frame frame) {
        this.frame = frame;
    }

    public Frame getFrame() {
        return frame;
    }

    public int getDimX() {
        return frame.dimI;
    }

    public int getDimY() {
        return frame.dimJ;
    }
}
