// Replaces the maker's swt image registry: a plug-in's images, from the classpath, loaded once.
package org.welrano.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ImageRegistry {
    private static final Map<String, Image> IMAGES = new HashMap<>();

    public static synchronized Image getPluginImage(String pluginId, String path) {
        return IMAGES.computeIfAbsent(pluginId + path,
                key -> new Image(Display.getCurrent(), ImageRegistry.class.getResourceAsStream(path)));
    }
}
