// Stands in for the maker's 3D renderer's onscreen view: paints a texture root flat, with no GL.
package org.welrano.lib3d2;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.welrano.lib3d2.attrib.C3DTexture;
import org.welrano.lib3d2.preferences.IC3DPreferencesCallback;
import org.welrano.lib3d2.trans.C3DScale;
import org.welrano.lib3d2.ui.tools.BasicToolDispatcher;
import org.welrano.threads.Exec;

public class C3DOnscreen extends Canvas {
    private final C3DContext context;

    public C3DOnscreen(Composite parent, int style, C3DScene scene, boolean shared, IC3DPreferencesCallback prefs,
            boolean offscreen) {
        super(parent, style | SWT.DOUBLE_BUFFERED);
        context = new C3DContext(scene);
        addPaintListener(this::paint);
        addDisposeListener(e -> disposeInternal());
    }

    public C3DContext getC3DContext() {
        return context;
    }

    public void setToolDispatcher(BasicToolDispatcher dispatcher) {
    }

    public void doRedraw(Exec exec) {
        if (!isDisposed())
            getDisplay().asyncExec(() -> {
                if (!isDisposed())
                    redraw();
            });
    }

    protected void disposeInternal() {
    }

    private void paint(PaintEvent e) {
        if (!(context.getRenderCore().getSceneRoot() instanceof C3DTexture texture))
            return;
        C3DScale scale = (C3DScale) texture.getChildren()[0];
        float aspect = Math.abs(scale.x() / scale.y());
        Rectangle area = getClientArea();
        int width = Math.min(area.width, Math.round(area.height * aspect));
        int height = Math.round(width / aspect);
        Image image = new Image(getDisplay(), texture.getFrame().toImageData());
        Rectangle bounds = image.getBounds();
        e.gc.drawImage(image, 0, 0, bounds.width, bounds.height, (area.width - width) / 2,
                (area.height - height) / 2, width, height);
        image.dispose();
    }
}
