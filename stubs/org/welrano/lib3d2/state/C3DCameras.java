// Stands in for the maker's 3D renderer: cameras and their default states.
package org.welrano.lib3d2.state;

import org.welrano.lib3d2.preferences.IC3DPreferencesCallback;

public class C3DCameras {
    public enum Defaults {
        Front;

        public Defaults getState() {
            return this;
        }
    }

    public static class Camera {
        public Camera(IC3DPreferencesCallback prefs, Defaults state) {
        }

        public void setDistance(float distance) {
        }
    }
}
