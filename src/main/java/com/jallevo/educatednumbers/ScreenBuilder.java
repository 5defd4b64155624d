package com.jallevo.educatednumbers;

/**
 * Builds what the screens show at a level and hands it to the main screen's host.
 */
public class ScreenBuilder {

    /** The screen info built last, handed to the host when it registers. */
    private static ScreenInfo lastInfo;

    /**
     * What the screens show at one level: 1 free, 2 no ads, 3 extended statistics, 4 extended
     * filters.
     */
    public static class ScreenInfo {
        public int level;
        public boolean showBanner;
        public boolean plusVersion;
        public boolean filtersEnabled;
    }

    /**
     * Builds the screen info of a level; the banner shows only at the free level.
     */
    public static ScreenInfo createScreenInfo(int level, AppSettings.GenerateLimits limits) {
        ScreenInfo info = new ScreenInfo();
        info.level = level;
        info.showBanner = level < 2;
        info.plusVersion = level >= 3;
        info.filtersEnabled = level >= 4;
        lastInfo = info;
        return info;
    }

    /** The layout a generate screen inflates. */
    public static int getLayout(int layoutId) {
        return layoutId;
    }

    /**
     * Hands the main screen's host what the screens show at the level built last.
     */
    public static void setCallbacks(MainScreenCallbacks callbacks) {
        if (callbacks == null || lastInfo == null) {
            return;
        }
        AppSettings.DisplayData data = new AppSettings.DisplayData();
        data.level = lastInfo.level;
        data.showBanner = lastInfo.showBanner;
        data.plusVersion = lastInfo.plusVersion;
        data.filtersEnabled = lastInfo.filtersEnabled;
        callbacks.showData(data);
    }
}
