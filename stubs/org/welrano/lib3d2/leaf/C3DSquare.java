// Stands in for the maker's 3D renderer: a square leaf.
package org.welrano.lib3d2.leaf;

import org.welrano.lib3d2.C3DNode;

public class C3DSquare extends C3DNode {
    public C3DSquare(float x, float y, float width, float height, float z) {
    }
}
