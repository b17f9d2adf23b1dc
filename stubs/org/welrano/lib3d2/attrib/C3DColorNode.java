// Stands in for the maker's 3D renderer: a colour node.
package org.welrano.lib3d2.attrib;

import org.welrano.lib3d2.C3DColor;
import org.welrano.lib3d2.C3DNode;

public class C3DColorNode extends C3DNode {
    public C3DColorNode(C3DColor color) {
    }
}
