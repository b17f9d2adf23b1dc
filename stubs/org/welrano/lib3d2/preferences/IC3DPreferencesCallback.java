// Stands in for the maker's 3D renderer: where a view keeps its preferences.
package org.welrano.lib3d2.preferences;

public interface IC3DPreferencesCallback {
}
