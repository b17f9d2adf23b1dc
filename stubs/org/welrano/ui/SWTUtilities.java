// Replaces the maker's ui helper: shared colours.
package org.welrano.ui;

import org.eclipse.swt.graphics.Color;

public class SWTUtilities {
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color WHITE = new Color(255, 255, 255);
}
