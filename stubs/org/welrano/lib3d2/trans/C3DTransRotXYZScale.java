// Stands in for the maker's 3D renderer: a translation, rotation and scale node.
package org.welrano.lib3d2.trans;

import org.welrano.lib3d2.C3DNode;

public class C3DTransRotXYZScale extends C3DNode {
    public C3DTransRotXYZScale(float tx, float ty, float tz, float rx, float ry, float rz, float sx, float sy,
            float sz) {
    }
}
