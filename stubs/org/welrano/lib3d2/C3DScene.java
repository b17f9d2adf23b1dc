// Stands in for the maker's 3D renderer: a scene with its root node and flags.
package org.welrano.lib3d2;

public class C3DScene {
    private final C3DContext.Flag[] flags;
    private volatile C3DINode root;

    public C3DScene(C3DContext.Flag... flags) {
        this.flags = flags;
    }

    public C3DScene createUnits() {
        return this;
    }

    public void setSceneRoot(C3DINode root) {
        this.root = root;
    }

    public C3DINode getSceneRoot() {
        return root;
    }

    public C3DContext.Flag[] getFlags() {
        return flags;
    }
}
