package com.jallevo.educatednumbers;

import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * What the app's main activity offers the shared code: purchases, navigation, links and
 * settings, beside the main screen's operations.
 */
public interface MainCallbacks extends MainScreenCallbacks {
    void applyPurchases(String[] purchases);
    void setRewardLayouts(LinearLayout leftLayout, LinearLayout rightLayout);
    void openFragment(Bundle extras, int menuIndex);
    void setCallback(AppSettings.Callback callback);
    void openLink(String url);
    void setIabAvailable(boolean iabAvailable);
    void reloadSettings();
    void onPurchaseResult(String result, LinearLayout leftLayout, LinearLayout rightLayout, boolean restore);
}
