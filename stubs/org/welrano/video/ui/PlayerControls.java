// Replaces the maker's video library's player controls: play/pause and a position slider that seeks.
package org.welrano.video.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Slider;
import org.welrano.video.PlayerState;

public class PlayerControls extends Composite {
    private static final int STEPS = 1000;

    public PlayerControls(Composite parent, PlayerState state, int numColumns, int span) {
        super(parent, SWT.NONE);
        setLayout(new GridLayout(numColumns, false));
        Button play = new Button(this, SWT.PUSH);
        play.setText(state.isPlaying() ? "Pause" : "Play");
        play.addListener(SWT.Selection, e -> {
            state.setPlaying(!state.isPlaying());
            play.setText(state.isPlaying() ? "Pause" : "Play");
        });
        Slider slider = new Slider(this, SWT.HORIZONTAL);
        slider.setValues(0, 0, STEPS, 1, 1, STEPS / 10);
        slider.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1));
        slider.addListener(SWT.Selection, e -> state.setPosition(slider.getSelection() / (double) STEPS));
    }
}
