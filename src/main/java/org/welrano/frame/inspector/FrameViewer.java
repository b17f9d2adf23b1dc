/*
 * Displays a video frame in an onscreen 3D canvas, either as a textured flat square or, when the
 * frame has more than one K layer, through a 3D node built from a registered sink. The constructor
 * builds a scene whose root is a texture node carrying a scale, a white color, a 180-degree X
 * rotation and a unit square; setFrame later reuses that root by caching the texture and its first
 * child. Frames larger than BufferedImageInspector.MAX_SZ on either side are downscaled first.
 * Switching between flat and 3D display, or rebuilding the 3D node, runs synchronously on the
 * OpenGL thread, while ordinary updates go straight to the texture or to the current 3D sink.
 */
package org.welrano.frame.inspector;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Set;

import org.welrano.img.ImageScaler;
import org.welrano.lib3d2.C3DColor;
import org.welrano.lib3d2.C3DContext;
import org.welrano.lib3d2.C3DINode;
import org.welrano.lib3d2.C3DNode;
import org.welrano.lib3d2.C3DOnscreen;
import org.welrano.lib3d2.C3DScene;
import org.welrano.lib3d2.C3DUtilities;
import org.welrano.lib3d2.attrib.C3DColorNode;
import org.welrano.lib3d2.attrib.C3DTexture;
import org.welrano.lib3d2.leaf.C3DSquare;
import org.welrano.lib3d2.preferences.IC3DPreferencesCallback;
import org.welrano.lib3d2.state.C3DCameras;
import org.welrano.lib3d2.trans.C3DRotateXYZ;
import org.welrano.lib3d2.trans.C3DScale;
import org.welrano.lib3d2.trans.C3DTransRotXYZScale;
import org.welrano.lib3d2.ui.tools.BasicToolDispatcher;
import org.welrano.rcp.IDUtilities;
import org.welrano.rcp.Log;
import org.welrano.threads.Exec;
import org.welrano.video.DebugFrame;
import org.welrano.video.Frame;
import org.welrano.video.FrameSourceSinkRegistry;
import org.welrano.video.IFrameSink;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

public class FrameViewer
extends
C3DOnscreen
implements
IFrameSink {
/**
 * An orthogonal, unlit view with no shadows, grid, axes or camera animation, so the textured
 * square is drawn as a flat picture.
 */
private static final C3DContext.Flag[] DEFAULT_FLAGS = { C3DContext.Flag.ORTHOGONAL, C3DContext.Flag.LIGHT_OFF, C3DContext.Flag.TEXTURED, C3DContext.Flag.WIREFRAME_ON_SHADED_OFF, C3DContext.Flag.SHADOWS_OFF, C3DContext.Flag.SSAO_OFF,
		C3DContext.Flag.INFO_DISPLAY_OFF, C3DContext.Flag.AXES_OFF, C3DContext.Flag.GRID_OFF, C3DContext.Flag.DONT_ANIMATE_CAM, C3DContext.Flag.THEME_COLORS };
private static final boolean DBG = false;
private static final String ID = IDUtilities.id(FrameViewer.class);

	static final Log log = Activator.getDefault().log;

	/**
	 * Height of the displayed square in scene units; calcScale derives the width from the frame's
	 * aspect ratio.
	 */
	public static final float SCALE = 10f;
	C3DScale scale;
	private double merit;
	/**
	 * The sink wrapped by node3D; it is set and cleared together with node3D, and null means the
	 * viewer is in flat texture mode.
	 */
	IFrameSink node3Dsink;
	private DebugFrame dbgFrame;
	/**
	 * Root of the flat scene, cached on the first setFrame call.
	 */
	protected C3DTexture texture;
	C3DINode node3D;

public FrameViewer(final Composite parent, final Frame frame, final Color bgColor, IC3DPreferencesCallback prefs) {
	super(parent, SWT.NONE, new C3DScene(DEFAULT_FLAGS).createUnits(), true, prefs, false);
	final C3DINode node = new C3DTexture(frame, C3DTexture.FilterMode.getDefault(), C3DTexture.WrapMode.CLAMP_TO_EDGE);
	// The scale must be the first child, because setFrame casts the texture's first child to
	// C3DScale.
	node.add(calcScale(frame)).add(new C3DColorNode(C3DColor.WHITE)).add(new C3DRotateXYZ(180, 0, 0)).add(
			new C3DSquare(-0.5f, -0.5f, 1f, 1f, 50f));

	((C3DScene) this.getC3DContext().getRenderCore()).setSceneRoot(node);
	setCamera(prefs);
	this.setBackground(bgColor);
	// This runs after the scene root is set, so setFrame can find and cache the texture node.
	this.setFrame(frame);
	setToolDispatcher(new BasicToolDispatcher(this));
}

public void setCamera(IC3DPreferencesCallback prefs) {
	final C3DCameras.Camera camera = new C3DCameras.Camera(prefs, C3DCameras.Defaults.Front.getState());
	this.getC3DContext().setCamera(camera);
	this.getC3DContext().getCamera().setDistance(20);
	// The near and far planes are fixed, so they are not recomputed from the scene.
	this.getC3DContext().setNearFarFixed(0.1f, 1000f);
}

@Override
protected void disposeInternal() {
	super.disposeInternal();
}

protected static C3DScale calcScale(final Frame frame) {
	// The float cast avoids integer division. For a 640 by 480 frame, x = 640/480*10 ≈ 13.33, y =
	// -10 and z = 10.
	return new C3DScale(frame.dimI / (float) frame.dimJ * SCALE, -SCALE, SCALE);
}

/** set a new frame for this viewer, downscaled to at most 4096 pixels per side */
@Override
public void setFrame(final Frame inFrame) {
	Frame frame = inFrame;
	if (frame.dimI > BufferedImageInspector.MAX_SZ || frame.dimJ > BufferedImageInspector.MAX_SZ) {
		final BufferedImage bi = frame.toBufferedImage();
		// The longer side becomes MAX_SZ and the other keeps the aspect ratio. Multiplying before
		// dividing keeps integer precision, so an image twice as wide as it is tall gets a height
		// of MAX_SZ/2.
		if (frame.dimI > frame.dimJ) {
			frame = Frame.newFrame(ImageScaler.getScaledInstance(bi, BufferedImageInspector.MAX_SZ, BufferedImageInspector.MAX_SZ * bi.getHeight() / bi.getWidth(), RenderingHints.VALUE_INTERPOLATION_BILINEAR, false));
		} else {
			frame = Frame.newFrame(ImageScaler.getScaledInstance(bi, BufferedImageInspector.MAX_SZ * bi.getWidth() / bi.getHeight(), BufferedImageInspector.MAX_SZ, RenderingHints.VALUE_INTERPOLATION_BILINEAR, false));
		}
	}

	final C3DScene scene = (C3DScene) this.getC3DContext().getRenderCore();
	// Without a scene there is nothing to update, so the frame is dropped.
	if (scene == null) { return; }

	if (this.texture == null) {
		this.texture = (C3DTexture) scene.getSceneRoot();
		// This relies on the child order set up in the constructor.
		this.scale = (C3DScale) this.texture.getChildren()[0];
	}
	// The 3D node is rebuilt for frames with depth when none exists or the sink's dimensions differ
	// from the frame's, and dropped for a flat frame.
	if ((frame.dimK > 1 || this.node3D != null) && (this.node3D == null || this.node3Dsink.getDimI() != frame.dimI || this.node3Dsink.getDimJ() != frame.dimJ || this.node3Dsink.getDimK() != frame.dimK)) {
		final Frame frameF = frame;
		// Runs synchronously, so the old node is disposed and the new root is installed on the
		// OpenGL thread before setFrame returns.
		C3DUtilities.runOnOpenGLThreadSync(new Runnable() {
			@Override
			public void run() {
				if (FrameViewer.this.node3D != null) {
					FrameViewer.this.node3D.dispose();
					FrameViewer.this.node3D = null;
					FrameViewer.this.node3Dsink = null;
				}

                // build a 3D node from the first registered C3D sink that can be configured
                for (String s : FrameSourceSinkRegistry.getSinkRegistry().keySet()) {
                    IFrameSink sink = FrameSourceSinkRegistry.getSinkRegistry().get(s);
                    // Once node3D is non-null, later sinks are skipped. The sink class is created
                    // reflectively and needs an accessible no-argument constructor. On failure
                    // both fields are reset, so the next registered sink can still be tried.
                    if(frameF.dimK > 1 && FrameViewer.this.node3D == null && sink.isC3DNode()){
                        try {
                            FrameViewer.this.node3Dsink = sink.getClass().newInstance();
                            FrameViewer.this.node3D = new C3DTransRotXYZScale(0, 0, -100, -25, 45, 0, 1.5f, 1.5f, 1.5f);
                            FrameViewer.this.node3D.add((C3DNode) node3Dsink);
                            FrameViewer.this.node3Dsink.configure(frameF.dimI, frameF.dimJ, frameF.dimK);
                        } catch (Exception e) {
                            log.severe("Could not create frame sink.",  e);
                            FrameViewer.this.node3D = null;
                            FrameViewer.this.node3Dsink = null;

                        }
                    }
                }

                // After falling back to the flat root, the context is re-initialised and
                // preferences and scene flags are reapplied because the root changed. The scale's
                // x and y are also refreshed for the new aspect ratio.
                if (FrameViewer.this.node3D == null) {
                    scene.setSceneRoot(FrameViewer.this.texture);
                    FrameViewer.this.getC3DContext().init();
                    FrameViewer.this.getC3DContext().loadFromPreferences();
                    FrameViewer.this.getC3DContext().overrideWithFlags(FrameViewer.this.getC3DContext().getRenderCore().getFlags());
                    FrameViewer.this.texture.setTexture(frameF);
                    FrameViewer.this.scale.x(calcScale(frameF).x());
                    FrameViewer.this.scale.y(calcScale(frameF).y());
                    FrameViewer.this.doRedraw(Exec.ASYNC);
                } else {
                    scene.setSceneRoot(FrameViewer.this.node3D);
                    FrameViewer.this.getC3DContext().init();
                    // The frame is passed only after the sink has been configured and the context
                    // re-initialised.
                    FrameViewer.this.node3Dsink.setFrame(frameF);
                }
			}
		});
	} else {
		// The dimensions are unchanged, so no rebuild is needed: the new frame goes to whichever
		// display is active.
		if (this.node3D == null) {
			this.texture.setTexture(frame);
			doRedraw(Exec.ASYNC);
		} else {
			node3Dsink.setFrame(frame);
		}
	}
}

public C3DScale getScale() {
	return this.scale;
}

public double getMerit() {
	return this.merit;
}

public void setMerit(final double merit) {
	this.merit = merit;
}

@Override
public boolean isC3DNode() {
	return false;
}

@Override
public void configure(int dimI, int dimJ, int dimK) {
    // Forwarded only in 3D mode; in flat mode the call has no effect.
    if (this.node3Dsink != null) {
        this.node3Dsink.configure(dimI, dimJ, dimK);
    }

}

public String getId() {
	return ID;
}

@Override
public int getDimI() {
	// In flat mode the dimensions come from the texture, and getDimK reports 1.
	return this.node3Dsink == null ? this.texture.getDimX() : this.node3Dsink.getDimI();
}

@Override
public int getDimJ() {
	return this.node3Dsink == null ? this.texture.getDimY() : this.node3Dsink.getDimJ();
}

@Override
public int getDimK() {
	return this.node3Dsink == null ? 1 : this.node3Dsink.getDimK();
}

public Throwable getLastError() {
	return null;
}

public void close() {
    
}

public IFrameSink newSinkInstance() {
	return null;
}

}
