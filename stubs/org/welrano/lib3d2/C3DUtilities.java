// Stands in for the maker's 3D renderer: there is no GL thread, so the work runs here.
package org.welrano.lib3d2;

public class C3DUtilities {
    public static void runOnOpenGLThreadSync(Runnable runnable) {
        runnable.run();
    }
}
