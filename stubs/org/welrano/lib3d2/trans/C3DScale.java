// Stands in for the maker's 3D renderer: a scale node.
package org.welrano.lib3d2.trans;

import org.welrano.lib3d2.C3DNode;

public class C3DScale extends C3DNode {
    private volatile float x, y;

    public C3DScale(float x, float y, float z) {
        this.x = x;
        this.y = y;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public void x(float x) {
        this.x = x;
    }

    public void y(float y) {
        this.y = y;
    }
}
