/*
 * Starts the highlight animation on the tapped filter button and leaves showing the menu to
 * MenuAnimationListener. It carries the task, the draw list, the raw rows, the picker list and the
 * row click listener that the menu listeners need to rebuild the list.
 */
package com.jallevo.educatednumbers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class ShowMenuOnClickListener implements View.OnClickListener {

    final LotteryHelper.SharedNumbersTask task;
    final RecyclerView drawList;
    /**
     * Holds rawElements from onPostExecute, sorted by country code; buildDrawList reads it on each
     * sort change.
     */
    final ArrayList elements;
    final RecyclerView pickerList;
    final LotteryHelper.DrawResultAdapter.OnDrawClickListener onDrawClickListener;

    ShowMenuOnClickListener(LotteryHelper.SharedNumbersTask task, RecyclerView drawList,
                            ArrayList elements, RecyclerView pickerList,
                            LotteryHelper.DrawResultAdapter.OnDrawClickListener listener) {
        this.task = task;
        this.drawList = drawList;
        this.elements = elements;
        this.pickerList = pickerList;
        onDrawClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Animate the button; the filter menu is shown when the animation ends
        Animation highlightAnim = AnimationUtils.loadAnimation(task.context, AnimResources.highlight);
        highlightAnim.setAnimationListener(new MenuAnimationListener(this, view));
        view.startAnimation(highlightAnim);
    }
}
