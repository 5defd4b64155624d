package com.jallevo.eujackpot;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.Toast;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.SettingsScreen;

/**
 * Settings, navigation item 4: SettingsScreen loads every preference into the view when the
 * screen opens and saves it back as the next screen attaches and when it pauses; a changed
 * language is reported, as it applies when the app starts again.
 */
public class SettingsFragment extends ScreenFragment {

    public SettingsFragment() {
        super(4, R.layout.settings_main, null);
    }

    @Override
    void fill() {
        SharedPreferences prefs = AppUtils.getPreferences(getActivity());
        SettingsScreen.loadSettingsIntoView(getActivity(), MainActivityFragment.dataState, rootView, prefs,
                Resources.getSystem().getConfiguration().locale.getLanguage());
        SettingsScreen.showFirstRunNotice(getActivity(), rootView, prefs.getInt("storedVersionNumber", -1),
                AppUtils.getVersionNumber(getActivity()));
        // The next screen is built before this one pauses: the settings are saved as it attaches.
        getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
                fm.unregisterFragmentLifecycleCallbacks(this);
                SettingsScreen.saveSettings(rootView, AppUtils.getPreferences(context));
            }
        }, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (SettingsScreen.saveSettings(rootView, AppUtils.getPreferences(getActivity()))) {
            Toast.makeText(getActivity(), R.string.screensLanguageChanged, Toast.LENGTH_LONG).show();
        }
    }
}
