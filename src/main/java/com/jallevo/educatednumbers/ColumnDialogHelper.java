package com.jallevo.educatednumbers;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The filters drawer's panel: the small/big filter of the main numbers and of the jokers, each
 * with its on box, its relative box, its seek bar (the small count) and a label that says the
 * rule.
 */
public class ColumnDialogHelper {

    /** The view that holds the panel. */
    public final View root;
    public final SeekBar smallBigSeekBar, smallBigJokerSeekBar;
    public final CheckBox checkSmallBigBox, relativeSmallBigBox, filterSmallBigJokerBox, relativeSmallBigJokerBox;
    public final TextView smallBigLabel, smallBigJokerLabel;

    /**
     * Finds the panel's views; with settings given, the seek bars go up to the column's numbers
     * and jokers.
     */
    public ColumnDialogHelper(View contentView, AppSettings settings) {
        root = contentView;
        smallBigSeekBar = contentView.findViewById(R.id.sbSmallBig);
        smallBigJokerSeekBar = contentView.findViewById(R.id.sbSmallBigJoker);
        checkSmallBigBox = contentView.findViewById(R.id.cbCheckSmallBig);
        relativeSmallBigBox = contentView.findViewById(R.id.cbRelativeSmallBig);
        filterSmallBigJokerBox = contentView.findViewById(R.id.cbFilterSmallBigJoker);
        relativeSmallBigJokerBox = contentView.findViewById(R.id.cbRelativeSmallBigJoker);
        smallBigLabel = contentView.findViewById(R.id.tvSmallBigLabel);
        smallBigJokerLabel = contentView.findViewById(R.id.tvSmallBigJokerLabel);
        if (settings != null) {
            setMaxes(settings.gameSettings.numbersToGenerate, settings.gameSettings.jokersToGenerate);
        }
        updateLabels();
    }

    /** Lets the small counts go up to the column's numbers and jokers. */
    public void setMaxes(int numbers, int jokers) {
        smallBigSeekBar.setMax(numbers);
        smallBigJokerSeekBar.setMax(jokers);
    }

    /** Writes each filter's rule, as the boxes and seek bars set it, into its label. */
    public void updateLabels() {
        label(smallBigLabel, R.string.filter_numbers, checkSmallBigBox, relativeSmallBigBox, smallBigSeekBar);
        label(smallBigJokerLabel, R.string.filter_jokers, filterSmallBigJokerBox, relativeSmallBigJokerBox, smallBigJokerSeekBar);
    }

    private static void label(TextView label, int name, CheckBox on, CheckBox relative, SeekBar count) {
        label.setText(describe(label.getResources(), label.getContext().getString(name), on.isChecked(), relative.isChecked(), count.getProgress()));
    }

    /** One filter's rule in words. */
    static String describe(Resources res, String name, boolean on, boolean relative, int count) {
        return !on ? res.getString(R.string.filter_label_off, name)
                : res.getString(relative ? R.string.filter_label_relative : R.string.filter_label_exact, name, count);
    }
}
