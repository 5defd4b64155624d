/*
 * Callbacks through which screen-building code drives the main screen: loading state, sections and
 * rows of paired layouts, shown data, options and title, the purchase window, clearing views and
 * restoring saved state.
 */
package com.jallevo.educatednumbers;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public interface MainScreenCallbacks {
    void setLoading(boolean isLoading);
    void addSection(String title, LinearLayout leftLayout, LinearLayout rightLayout, boolean showDivider);
    void showPurchaseWindow(View v);
    void clearViews();
    void addRows(LinearLayout leftLayout, LinearLayout rightLayout);
    void showData(AppSettings.DisplayData data);
    void showOptions(String options[]);
    void showTitle(String title);
    void restoreState(Bundle savedInstanceState, int drawCount);
}
