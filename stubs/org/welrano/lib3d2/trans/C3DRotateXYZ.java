// Stands in for the maker's 3D renderer: a rotation node.
package org.welrano.lib3d2.trans;

import org.welrano.lib3d2.C3DNode;

public class C3DRotateXYZ extends C3DNode {
    public C3DRotateXYZ(float x, float y, float z) {
    }
}
