// Stands in for the maker's 3D renderer: a view's render state, with no GL behind it.
package org.welrano.lib3d2;

import org.welrano.lib3d2.state.C3DCameras;

public class C3DContext {
    public enum Flag {
        ORTHOGONAL, LIGHT_OFF, TEXTURED, WIREFRAME_ON_SHADED_OFF, SHADOWS_OFF, SSAO_OFF, INFO_DISPLAY_OFF,
        AXES_OFF, GRID_OFF, DONT_ANIMATE_CAM, THEME_COLORS
    }

    private final C3DScene scene;
    private C3DCameras.Camera camera;

    C3DContext(C3DScene scene) {
        this.scene = scene;
    }

    public C3DScene getRenderCore() {
        return scene;
    }

    public void setCamera(C3DCameras.Camera camera) {
        this.camera = camera;
    }

    public C3DCameras.Camera getCamera() {
        return camera;
    }

    public void setNearFarFixed(float near, float far) {
    }

    public void init() {
    }

    public void loadFromPreferences() {
    }

    public void overrideWithFlags(Flag[] flags) {
    }
}
