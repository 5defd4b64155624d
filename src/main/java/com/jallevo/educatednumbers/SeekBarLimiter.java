package com.jallevo.educatednumbers;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Keeps a seek bar from min to max with its label showing "text: value"; reaching the top blinks
 * the warning view, when one is given.
 */
public class SeekBarLimiter {

    /**
     * @param warning  blinks when the user reaches max, or null
     * @param min      the lowest value (a lower one is raised to it; -1 for none)
     * @param listener told of each change after the label, or null
     */
    public SeekBar setup(SeekBar bar, final TextView label, final TextView warning, int max, final int min, final String text, final SeekBar.OnSeekBarChangeListener listener) {
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < min) {
                    seekBar.setProgress(min);
                    return;
                }
                label.setText(text + ": " + progress);
                if (fromUser && warning != null && progress == seekBar.getMax())
                    ViewUtils.createWarningAnimation(warning).start();
                if (listener != null)
                    listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null)
                    listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null)
                    listener.onStopTrackingTouch(seekBar);
            }
        });
        label.setText(text + ": " + bar.getProgress());
        return bar;
    }
}
