package com.jallevo.eujackpot;

import android.app.Fragment;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ColumnUtils;

/**
 * The screen the app starts on (arguments from ColumnUtils.buildStartArguments: the launch
 * intent's extras and "isFirstRun"). On the first run it offers the keep-stats choice, which
 * saveStatsChoice stores before the home screen opens. Later runs go on at once to the screen a
 * push notification asked for ("GCMselectedScreen" 0, 2 or 3), else home. While no draw is
 * stored, the bundled draws are imported first, and the import goes on home.
 */
public class StartFragment extends Fragment implements View.OnClickListener {

    /** The draws table was empty when the screen opened. */
    private boolean noDraws;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.start_main, container, false);
        SQLiteDatabase db = AppUtils.openDatabase(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db");
        noDraws = DatabaseUtils.queryNumEntries(db, MainActivityFragment.getDrawsTable()) == 0;
        AppUtils.closeDatabase(db);

        if (getArguments().getBoolean("isFirstRun")) {
            v.findViewById(R.id.btnKeepStats).setOnClickListener(this);
            v.findViewById(R.id.btnNoStats).setOnClickListener(this);
        } else {
            v.findViewById(R.id.startChoice).setVisibility(View.GONE);
            // Navigating replaces this screen, so it waits until this screen's own transaction
            // has run.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        goOn((MainActivityFragment) getActivity(), getArguments().getInt("GCMselectedScreen", 0));
                    }
                }
            });
        }
        return v;
    }

    /** Stores the keep-stats choice and the privacy-policy decision of the first run and goes on. */
    @Override
    public void onClick(View v) {
        MainActivityFragment activity = (MainActivityFragment) getActivity();
        boolean keepStats = v.getId() == R.id.btnKeepStats;
        // The privacy-policy decision, made with the check box; a new push token is registered
        // only when it was accepted (NotificationHelper.updateFcmToken).
        AppUtils.getPreferences(activity).edit().putBoolean("hasDecidedAboutPrivacyPolicy", true)
                .putBoolean("hasAcceptedPrivacyPolicy", ((CheckBox) getView().findViewById(R.id.chkPrivacyPolicy)).isChecked()).apply();
        // Stores the choice and opens home.
        activity.saveStatsChoice(keepStats, false);
        if (noDraws) {
            // Opens the import screen over it.
            activity.saveStatsChoice(keepStats, true);
        } else {
            activity.updateNavigation(false, false);
        }
    }

    /**
     * Brings back the last used filters (when the user chose so, as saveStatsChoice does on the
     * first run) and opens the screen given, or the import screen (item 99) while no draw is
     * stored.
     */
    private void goOn(MainActivityFragment activity, int screen) {
        ColumnUtils.loadFilterSettings(activity, MainActivityFragment.dataState, activity.getFilterPanel(), AppUtils.getPreferences(activity));
        activity.selectNavItem(noDraws ? 99 : screen);
        if (!noDraws) {
            activity.updateNavigation(false, false);
        }
    }
}
