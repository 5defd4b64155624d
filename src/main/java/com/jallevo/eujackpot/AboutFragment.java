/*
 * Shows the app label as the title over two rows: the screensVersion string with
 * MainActivityFragment.appVersion appended, and the action_settings string.
 */
package com.jallevo.eujackpot;

import com.jallevo.educatednumbers.AppUtils;

import java.util.Arrays;

/**
 * About, navigation item 5: the app's name, version and description.
 */
public class AboutFragment extends ScreenFragment {

    public AboutFragment() {
        super(5, R.layout.screen_list, null);
    }

    @Override
    void fill() {
        show(AppUtils.getAppLabel(getActivity()), Arrays.asList(
                AppUtils.appendVersion(getActivity(), getString(R.string.screensVersion), MainActivityFragment.appVersion),
                getString(R.string.action_settings)));
    }
}
