package com.jallevo.educatednumbers;

import android.app.Activity;
import android.view.View;

/**
 * The app's own ads helper for the levels below the full one. No ad network is part of the app:
 * the banner is a plain view of the screen's layout (id adBanner) that this helper shows or
 * hides, and no rewarded video is ever available.
 */
public class ColumnStatsHelper {

    /** The helper the activity created last; null until then and after destroy. */
    private static ColumnStatsHelper instance;

    private boolean running;

    /**
     * Registers the helper as the one getInstance gives. Without an ad network there is nothing
     * to set up with the activity, test mode, settings or callbacks.
     */
    public ColumnStatsHelper(Activity activity, boolean testMode, AppSettings settings, MainCallbacks callbacks) {
        instance = this;
    }

    /** The helper the activity created, or null when there is none. */
    public static ColumnStatsHelper getInstance() {
        return instance;
    }

    /**
     * Shows the screen's banner view while a running helper exists and the banner is wanted,
     * and hides it otherwise.
     */
    public static void bindBanner(boolean showBanner, ColumnStatsHelper helper, View view) {
        View banner = view == null ? null : view.findViewById(R.id.adBanner);
        if (banner != null) {
            banner.setVisibility(showBanner && helper != null && helper.running ? View.VISIBLE : View.GONE);
        }
    }

    public void start() {
        running = true;
    }

    public void stopAds() {
        running = false;
    }

    public void destroy() {
        running = false;
        if (instance == this) {
            instance = null;
        }
    }

    /** Logs which drawer item opened which screen. */
    public void logMenuSelection(int menuIndex, int screenId) {
        AppUtils.log("ColumnStatsHelper", "menu " + menuIndex + " opened screen " + screenId);
    }

    /** Asks for a rewarded video; none is available without an ad network. */
    public boolean loadRewardedVideo() {
        return false;
    }

    /** Logs the targeting the screen asks for; without an ad network nothing else uses it. */
    public void applyTargeting(String targeting) {
        AppUtils.log("ColumnStatsHelper", "targeting " + targeting);
    }

    /** Logs the content the screen describes; without an ad network nothing else uses it. */
    public void applyContent(String content) {
        AppUtils.log("ColumnStatsHelper", "content " + content);
    }
}
