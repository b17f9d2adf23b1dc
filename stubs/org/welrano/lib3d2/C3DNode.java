// Stands in for the maker's 3D renderer: the base node, holding its children.
package org.welrano.lib3d2;

import java.util.ArrayList;
import java.util.List;

public class C3DNode implements C3DINode {
    private final List<C3DINode> children = new ArrayList<>();

    @Override
    public C3DINode add(C3DINode child) {
        children.add(child);
        return child;
    }

    @Override
    public C3DINode[] getChildren() {
        return children.toArray(new C3DINode[0]);
    }

    @Override
    public void dispose() {
        for (C3DINode child : children)
            child.dispose();
    }
}
