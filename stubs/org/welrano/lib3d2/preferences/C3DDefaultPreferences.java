// Stands in for the maker's 3D renderer: the default preferences under an ID.
package org.welrano.lib3d2.preferences;

public class C3DDefaultPreferences implements IC3DPreferencesCallback {
    public C3DDefaultPreferences(String id) {
    }
}
