/*
 * Previews a ShotList, a list of frame sources, in a FrameViewer, with a thumbnail table when
 * there is more than one shot and player controls when the first shot is not a still. A looping 25
 * fps FrameSourcePlayer feeds a FrameTransfer whose current source is the selected shot. The
 * viewer and an internal sink are attached to that transfer, and the sink keeps a copy of the
 * newest frame. The inspector itself acts as an IFrameSource that reports the current shot's
 * dimensions and hands out that copied frame. Disposal stops the player and closes the shot
 * sources before the widgets are freed.
 */
package org.welrano.frame.inspector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.welrano.inspectors.AbstractInspector;
import org.welrano.inspectors.Inspector;
import org.welrano.inspectors.InspectorInput;
import org.welrano.inspectors.ResourceInspector;
import org.welrano.lib3d2.preferences.C3DDefaultPreferences;
import org.welrano.rcp.IDUtilities;
import org.welrano.rcp.Log;
import org.welrano.swt.ImageRegistry;
import org.welrano.threads.ThreadUtilities;
import org.welrano.ui.DefaultSelectionListener;
import org.welrano.ui.Managed;
import org.welrano.ui.SWTUtilities;
import org.welrano.video.Frame;
import org.welrano.video.FramePreviewGenerator;
import org.welrano.video.FrameSourcePlayer;
import org.welrano.video.FrameSourceSinkRegistry;
import org.welrano.video.FrameTransfer;
import org.welrano.video.IFrameSink;
import org.welrano.video.IFrameSource;
import org.welrano.video.IStillFrameSource;
import org.welrano.video.ITimeBase;
import org.welrano.video.PlayerState;
import org.welrano.video.ShotList;
import org.welrano.video.ui.PlayerControls;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class FrameSourceInspector extends AbstractInspector<ShotList> implements IFrameSource {

    private static final Log log = org.welrano.video.Activator
            .getDefault().log;

    private static String[] SUPPORTED_TYPES;

    private static final int ICON_HEIGHT = 48;
    /**
     * As default: global auto-preview-in-player shall use this member to
     * initialize each newly opened player.
     */
    public static boolean showPreview = true;
    private Managed<Composite> contentUI = new Managed<Composite>();
    Managed<Button> previewControlUI = new Managed<Button>();
    private FrameSourcePlayer player;
    /**
     * Transfer returned by the player; it stays null until createPartControl gets that far, which
     * the dimension getters check for.
     */
    FrameTransfer source;
    private ShotList shots;
    Frame lastFrame;
    Managed<FrameViewer> viewUI = new Managed<FrameViewer>();
    Managed<Table> shotListUI = new Managed<Table>();
    Managed<PlayerControls> controlsUI = new Managed<PlayerControls>();
    /**
     * Per-instance state of the preview button, seeded from the global showPreview when the
     * inspector is constructed.
     */
    boolean previewVisible = showPreview;

    @Override
    public void createPartControl(Inspector inspector, Composite parent,
            InspectorInput<ShotList> object) {
        createPartControl(inspector, parent, object.getObject());
    }

    public void createPartControl(Inspector inspector, Composite parent, ShotList shotList) {
        // When the inspected resource is a workspace file, the shot list's preview properties are
        // stored on it; any Throwable is ignored, so this step cannot stop the view from being
        // built.
        if (shotList != null) {
            IResource resource = ResourceInspector.getResource(inspector);
            if (resource instanceof IFile)
                try {
                    FramePreviewGenerator.putProperties((IFile) resource, shotList);
                } catch (Throwable skip) {
                }
        }
        if (shotList != null) {
            shots = shotList;
            contentUI.set(new Composite(parent, SWT.NONE));
            // Two columns: the optional shot table on the left and the viewer on the right, with
            // the player controls spanning both columns below them.
            GridLayout layout = new GridLayout(2, false);
            layout.horizontalSpacing = 0;
            layout.verticalSpacing = 0;
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            contentUI.get().setLayout(layout);
            contentUI.get().setLayoutData(fillBoth(1));
            Frame first = null;

            if (shotList.size() > 1) {
                // Thumbnail width keeps the frame's aspect ratio at ICON_HEIGHT pixels high, e.g.
                // a 1920x1080 shot gives 1920*48/1080 = 85 pixels, which makes the table 185
                // pixels wide.
                int iconWidth = shotList.getDimI() * ICON_HEIGHT / shotList.getDimJ();
                shotListUI.set(new Table(contentUI.get(), SWT.SINGLE));
                GridData layoutData = new GridData(SWT.FILL, SWT.FILL, false, true);
                layoutData.widthHint = 100 + iconWidth;
                shotListUI.get().setLayoutData(layoutData);
                for (IFrameSource shot : shotList.getShots()) {
                    TableItem item = new TableItem(shotListUI.get(), SWT.NONE);
                    // Nominal length in milliseconds is shown as seconds, e.g. 2500 becomes 2.5
                    // sec.
                    item.setText(shot.getNominalLengthInMillis() / 1000.0 + " sec");

                    try {
                        // The first shot whose first frame reads without error also supplies the
                        // viewer's initial frame; a failing shot is logged, and its row stays
                        // without a thumbnail.
                        Frame firstFrame = shot.getFrame(0);
                        if (first == null)
                            first = firstFrame;
                        item.setImage(new Image(inspector.getDisplay(),
                                firstFrame.toImageData().scaledTo(iconWidth, ICON_HEIGHT)));
                    } catch (IOException e) {
                        log.warning(e);
                    }
                }
                // Row 0 is preselected to match the selectShot(0) call made once the player
                // exists.
                shotListUI.get().setSelection(0);
                shotListUI.addSelectionListener(new DefaultSelectionListener() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        selectShot(shotListUI.get().getSelectionIndex());
                    }
                });
            }
            try {
                // With a single shot, or when every thumbnail read failed, the initial frame comes
                // straight from the first shot; an error here ends in the catch below.
                if (first == null)
                    first = shotList.getShots().get(0).getFrame(0);
                viewUI.set(new FrameViewer(contentUI.get(), first, SWTUtilities.BLACK,
                        new C3DDefaultPreferences(IDUtilities.id(FrameViewer.class))));
                viewUI.get().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

                final IFrameSource firstSource = shotList.getShots().get(0);

                // A first shot whose nominal length is Integer.MAX_VALUE, the same value this
                // class reports for itself, plays on a streaming time base; any other length uses
                // real time.
                player = new FrameSourcePlayer(
                        25, // fps
                        true, // looping
                        firstSource.getNominalLengthInMillis() == Integer.MAX_VALUE ? FrameSourcePlayer.TimeBase.STREAMING
                                : FrameSourcePlayer.TimeBase.REAL_TIME);
                source = player.addSource(firstSource);
                if (showPreview)
                    source.attach(viewUI.get());
                // keeps a copy of the most recent frame for getFrame()
                source.attach(new IFrameSink() {
                    public void configure(int dimI, int dimJ, int dimK) {
                    }

                    public int getDimI() {
                        return 0;
                    }

                    public int getDimJ() {
                        return 0;
                    }

                    public int getDimK() {
                        return 0;
                    }

                    public String getId() {
                        return null;
                    }

                    public double getMerit() {
                        return 0;
                    }

                    public boolean isC3DNode() {
                        return false;
                    }

                    public void setFrame(Frame aFrame) {
                        // The first frame is copied into a new frame. Later frames go through
                        // Frame.copyTo with the existing copy as the target, and its result
                        // replaces lastFrame.
                        lastFrame = lastFrame == null ? aFrame.copy() : Frame.copyTo(aFrame,
                                lastFrame);
                    }

                    public void setMerit(double aMerit) {
                    }

                    public Throwable getLastError() {
                        return null;
                    }

                    public void close() {
                    }

                    public IFrameSink newSinkInstance() {
                        return this;
                    }
                });

                // Still sources get neither player controls nor the preview toggle.
                if (!(shotList.getShots().get(0) instanceof IStillFrameSource)) {
                    controlsUI.set(new PlayerControls(contentUI.get(), player.getState(), 3, 1));
                    previewControlUI.set(new Button(controlsUI.get(), SWT.NONE));
                    previewControlUI.get().setImage(ImageRegistry.getPluginImage(org.welrano.video.Activator.ID, previewVisible ? "/icons/preview.png" : "/icons/no_preview.png"));
                    previewControlUI.addSelectionListener(new DefaultSelectionListener() {
                        @Override
                        public void widgetSelected(SelectionEvent e) {
                            // Each click flips previewVisible, attaches or detaches the viewer on
                            // the transfer and swaps the button icon to match; the internal sink
                            // stays attached either way, so lastFrame keeps updating.
                            previewVisible = !previewVisible;
                            if (previewVisible) {
                                source.attach(viewUI.get());
                                previewControlUI.get().setImage(ImageRegistry.getPluginImage(org.welrano.video.Activator.ID, "/icons/preview.png"));
                            } else {
                                source.detach(viewUI.get());
                                previewControlUI.get().setImage(ImageRegistry.getPluginImage(org.welrano.video.Activator.ID, "/icons/no_preview.png"));
                            }
                        }
                    });

                    controlsUI.get().setLayoutData(
                            new GridData(SWT.FILL, SWT.DEFAULT, false, false, 2, 1));
                }

                // Sets the transfer to shot 0 and rewinds the player to position 0.
                selectShot(0);

            } catch (Exception ex) {
                // On any failure the player is disposed and the sources are closed. With player
                // null, later selectShot calls do nothing, while widgets already created remain
                // until disposal.
                disposePlayerAndSources();
                log.warning(ex);
            }
        }
    }

    /**
     * Disposes the player first and then closes the shot list's sources, whose close errors are
     * only logged, and afterwards the thread pauses for 200 ms. A repeated call skips the player,
     * which is nulled, but closes the sources again.
     */
    private void disposePlayerAndSources() {
        if (player != null) {
            player.disposePlayer();
            player = null;
        }
        if (shots != null) {
            try {
                shots.closeSources();
            } catch (Exception ex) {
                log.warning(ex);
            }
        }
        ThreadUtilities.sleep(200);
    }

    @Override
    public void disposeInspectorAdapter() {
        disposePlayerAndSources();
        // Thumbnails were created with new Image, and SWT does not free an item's image together
        // with the table, so each one is disposed and detached here.
        if (shotListUI.get() != null) {
            for (int i = 0; i < shotListUI.get().getItemCount(); i++) {
                Image image = shotListUI.get().getItem(i).getImage();
                if (image != null)
                    image.dispose();
                shotListUI.get().getItem(i).setImage((Image) null);
            }
            // The table is a child of the composite and is disposed along with it on the next
            // line.
            shotListUI.set(null);
        }
        contentUI.disposeManaged();
    }

    @Override
    public boolean isDisposed() {
        return contentUI.isDisposed();
    }

    /**
     * Needs a player, which exists only after createPartControl has succeeded.
     */
    public PlayerState getPlayerState() {
        return player.getState();
    }

    public ITimeBase getTimeBase() {
        return player.getTimeBase();
    }

    @Override
    public void setFocus() {
        if (!isDisposed() && !viewUI.isDisposed()) {
            viewUI.get().setFocus();
        }
    }

    /**
     * The index must be a valid shot index; playback restarts at position 0 of the chosen shot.
     * Without a player, as after a failed createPartControl, nothing happens.
     */
    void selectShot(int index) {
        if (player == null)
            return;
        source.setSource(shots.getShots().get(index));
        player.getState().setPosition(0);
    }

    @Override
    public String[] getSupportedContentTypes() {
        return getSupportedContentTypesForPreview();
    }

    public static String[] getSupportedContentTypesForPreview() {
        if (SUPPORTED_TYPES == null) {
            SUPPORTED_TYPES = FrameSourceSinkRegistry.getSupportedSourceTypes();
        }
        return SUPPORTED_TYPES;
    }

    public ShotList loadFrom(File file) throws IOException {
        // Sources of a previously loaded shot list are closed before that list is replaced.
        if (shots != null)
            shots.closeSources();
        shots = ShotList.shotListFor(file);
        return shots;
    }

    @Override
    public void close() {
    }

    /**
     * Dimensions default to 1 before a transfer exists; after that they follow the shot currently
     * set on the transfer.
     */
    public int getDimI() {
        return source == null ? 1 : source.getSource().getDimI();
    }

    public int getDimJ() {
        return source == null ? 1 : source.getSource().getDimJ();
    }

    public int getDimK() {
        return source == null ? 1 : source.getSource().getDimK();
    }

    /**
     * The position is ignored: this returns the newest frame copied by the internal sink, or null
     * before any frame has arrived.
     */
    public Frame getFrame(double position) {
        return lastFrame;
    }

    /**
     * Reports an unbounded length, the same marker that createPartControl treats as a streaming
     * source.
     */
    public int getNominalLengthInMillis() {
        return Integer.MAX_VALUE;
    }

    public float getNominalFramesPerSecond() {
        return source == null ? 1 : source.getSource().getNominalFramesPerSecond();
    }

    /**
     * Frames reach this source only through the player, so opening a file or stream directly is
     * not supported.
     */
    public void open(File file) {
        throw new UnsupportedOperationException();
    }

    public void open(InputStream stream, String contentType) {
        throw new UnsupportedOperationException();
    }

    public int getVerticalMargin() {
        return 0;
    }

    public Control getDragSource() {
        return viewUI.get();
    }

    public void setMerit(double merit) {
        this.merit = merit;
    }

    public IFrameSource newSourceInstance() {
        return (IFrameSource) newInstance();
    }

}
