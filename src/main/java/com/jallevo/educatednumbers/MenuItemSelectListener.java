/*
 * Handles the two sort choices of the filter popup. Picking one disables its own item and enables
 * the other, which is how the other listeners read the current mode. It then replaces the draw
 * list's adapter with one built by buildDrawList from the raw rows, the picker's checks and the
 * current search text.
 */
package com.jallevo.educatednumbers;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;

class MenuItemSelectListener implements PopupMenu.OnMenuItemClickListener {

    final MenuAnimationListener animationListener;

    MenuItemSelectListener(MenuAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == ViewIds.sortByCountryItem) {
            // Country order: buildDrawList groups the rows under country headers.
            animationListener.showMenuListener.task.filterPopup.getMenu().findItem(ViewIds.sortByCountryItem).setEnabled(false);
            animationListener.showMenuListener.task.filterPopup.getMenu().findItem(ViewIds.sortByDateItem).setEnabled(true);
            animationListener.showMenuListener.drawList.setLayoutManager(new LinearLayoutManager(animationListener.showMenuListener.task.context));
            animationListener.showMenuListener.drawList.setAdapter(new LotteryHelper.DrawResultAdapter(animationListener.showMenuListener.task.context,
                LotteryHelper.buildDrawList(animationListener.showMenuListener.elements, (LotteryHelper.LotteryPickerAdapter)
                    animationListener.showMenuListener.pickerList.getAdapter(), false, animationListener.showMenuListener.task.search.getText().toString()),
                    animationListener.showMenuListener.onDrawClickListener));
        } else if (item.getItemId() == ViewIds.sortByDateItem) {
            // Date order shows the newest draws first, without headers. The search text is passed
            // as typed, since buildDrawList lowercases both sides itself.
            animationListener.showMenuListener.task.filterPopup.getMenu().findItem(ViewIds.sortByDateItem).setEnabled(false);
            animationListener.showMenuListener.task.filterPopup.getMenu().findItem(ViewIds.sortByCountryItem).setEnabled(true);
            animationListener.showMenuListener.drawList.setLayoutManager(new LinearLayoutManager(animationListener.showMenuListener.task.context));
            animationListener.showMenuListener.drawList.setAdapter(new LotteryHelper.DrawResultAdapter(animationListener.showMenuListener.task.context,
                LotteryHelper.buildDrawList(animationListener.showMenuListener.elements, (LotteryHelper.LotteryPickerAdapter)
                    animationListener.showMenuListener.pickerList.getAdapter(), true, animationListener.showMenuListener.task.search.getText().toString()),
                    animationListener.showMenuListener.onDrawClickListener));
        }
        // Any item counts as handled, even an unknown id, which changes nothing.
        return true;
    }
}
