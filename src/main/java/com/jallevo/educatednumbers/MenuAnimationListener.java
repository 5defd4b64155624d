/*
 * Waits for the filter button's highlight animation to end, then shows the task's shared filter
 * popup with a MenuItemSelectListener attached, but only if the button is still enabled and fully
 * opaque.
 */
package com.jallevo.educatednumbers;

import android.view.View;
import android.view.animation.Animation;

class MenuAnimationListener implements Animation.AnimationListener {

    /**
     * Gives access to the task whose filterPopup is shown.
     */
    final ShowMenuOnClickListener showMenuListener;
    final View view;

    MenuAnimationListener(ShowMenuOnClickListener listener, View view) {
        this.showMenuListener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view.isEnabled() && view.getAlpha() == 1) {
            // Show the filter menu once the button animation has finished
            showMenuListener.task.filterPopup.setOnMenuItemClickListener(new MenuItemSelectListener(this));
            showMenuListener.task.filterPopup.show();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
