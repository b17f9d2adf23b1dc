// Replaces the maker's video library's plug-in: its ID and its log.
package org.welrano.video;

import org.welrano.rcp.IDUtilities;
import org.welrano.rcp.Log;

public class Activator {
    public static final String ID = IDUtilities.id(Activator.class);
    private static final Activator DEFAULT = new Activator();
    public final Log log = Log.get(this);

    public static Activator getDefault() {
        return DEFAULT;
    }
}
