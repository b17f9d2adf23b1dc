// Stands in for the maker's 3D renderer: a colour.
package org.welrano.lib3d2;

public class C3DColor {
    public static final C3DColor WHITE = new C3DColor();
}
