package com.jallevo.educatednumbers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of the current state: the game's limits and draw configuration, what the screens
 * show at the user's level, and the user's generation choices. The game fills it in its
 * ScreenFactory.
 */
public class AppSettings {

    /**
     * The purchases a restore applies: the products billing reports owned, which BillingManager
     * puts here when it sets up and after a paid purchase; none until then.
     */
    public static String[] defaultAction = new String[0];

    public GenerateLimits limits;
    public ScreenBuilder.ScreenInfo screenInfo;
    public ColumnStatsHelper statsHelper;
    public DrawConfig drawConfig = new DrawConfig();
    public DisplaySettings displaySettings = new DisplaySettings();
    public GameSettings gameSettings = new GameSettings();
    public Callback callback = new Callback();

    /**
     * The game's limits for generating and storing columns, and its prize tiers.
     */
    public static class GenerateLimits {
        public Map<String, String> defaultSettings;
        public boolean enabled;
        public int generateLayout;
        public int maxItems, minItems;
        public int drawRange, sortedRange, quadsRange, sumsRange, splitsRange, decadesRange,
                triplesRange, mirrorsRange, recentStatsRange, splitStatsRange;
        public boolean showUserFiles, showUserJsonFiles, showConfirmHistoryDialog;
        public RankInfo[] rankings;
        public HashMap<String, Integer> overrides;
        public HashMap<String, Integer> versionLimits;
        /** Number and joker cells on the home screen; the fewest numbers that stats need. */
        public int maxNumbers, maxJokers, minNumbers;
        /** The most numbers, jokers and columns the user's level allows choosing. */
        public int numbersLimit, jokersLimit, columnsLimit;
    }

    /**
     * The game's draw: ranges of the main numbers and jokers, and how many of each a column may
     * hold.
     */
    public static class DrawConfig {
        public int numbersRangeStart, numbersRangeEnd, jokersRangeStart, jokersRangeEnd;
        public boolean hasJokers, hideJokersRange;
        public int minNumbers, maxNumbers, defaultNumbers;
        public int minJokers, maxJokers, defaultJokers;
    }

    /**
     * What the screens show at the user's level: ads, and the views of the extended features
     * with the layouts that hold them.
     */
    public static class DisplaySettings {
        public boolean showAds;
        public ArrayList<Integer> filterViewIds = new ArrayList<>();
        public ArrayList<Integer> filterLayoutIds = new ArrayList<>();
        public ArrayList<Integer> generateViewIds = new ArrayList<>();
        public ArrayList<Integer> generateLayoutIds = new ArrayList<>();
    }

    /**
     * The user's generation choices and the game's defaults for the home screen.
     */
    public static class GameSettings {
        /** Numbers and jokers in each generated column. */
        public int numbersToGenerate, jokersToGenerate;
        /** The filter criteria the "set suggested" button applies, as JSON. */
        public String suggestedCriteria;
        /** Picker cells for numbers and jokers. */
        public int numbersCount, jokersCount;
        /** Views hidden on the home screen while visibilityValue is set. */
        public int[] visibilityRule;
        public boolean visibilityValue;
        /** The most consecutive draws one column can be stored for at once. */
        public int maxStoredDraws;
    }

    /**
     * What the current screen tells the ads helper about its content.
     */
    public static class Callback {
        public String targeting;
        public String content;
    }

    /**
     * What the main screen shows for the user's level.
     */
    public static class DisplayData {
        /** The level the settings were built for. */
        public int level;
        /** Extended statistics are available. */
        public boolean plusVersion;
        /** Extended filters are available. */
        public boolean filtersEnabled;
        /** The banner shows. */
        public boolean showBanner;
    }
}
