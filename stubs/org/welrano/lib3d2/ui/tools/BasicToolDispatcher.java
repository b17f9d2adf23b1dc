// Stands in for the maker's 3D renderer: the mouse tools of a view.
package org.welrano.lib3d2.ui.tools;

import org.welrano.lib3d2.C3DOnscreen;

public class BasicToolDispatcher {
    public BasicToolDispatcher(C3DOnscreen view) {
    }
}
