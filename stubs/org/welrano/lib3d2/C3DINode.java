// Stands in for the maker's 3D renderer: a node of the scene graph.
package org.welrano.lib3d2;

public interface C3DINode {
    C3DINode add(C3DINode child);

    C3DINode[] getChildren();

    void dispose();
}
