/*
 * Builds the per-game settings for this app. createScreen assembles an AppSettings from
 * createConfig's limits and createRankings' prize tiers, sets draw ranges and game defaults, lists
 * view ids to hide when plus features or filters are off, and registers the callbacks. Static
 * members hold a shared update flag, feature keys, title colours and banner binding.
 */
package com.jallevo.eujackpot;

import android.content.Context;
import android.view.View;

import com.jallevo.educatednumbers.AppSettings;
import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.ColumnStatsHelper;
import com.jallevo.educatednumbers.MainScreenCallbacks;
import com.jallevo.educatednumbers.RankInfo;
import com.jallevo.educatednumbers.ScreenBuilder;

import java.util.HashMap;

public class ScreenFactory {
    /**
     * Shared update flag. It is passed by value into DataManager calls, which therefore see its
     * value only at the time of each call.
     */
    public static boolean isUpdating = false ;

    /** Preference keys of the optional features: purchases, rewarded ads. */
    static final String[] featureFlags = {"featurePurchasesAvailable", "featureRewardedAdsAvailable"};

    /** The "set suggested" button applies the activity's suggested criteria, not the game's. */
    static boolean useSuggestedCriteria = true;

    protected static final float weights[] = {0.7f, 0.8f, 0.8f, 0.8f, 0.8f, 0.85f, 0.75f, 0.85f};

    ScreenFactory(){}


    /**
     * The rankings come from createRankings. The numbers and jokers limits of 10 and 3 later size
     * gameSettings in createScreen.
     */
    private AppSettings.GenerateLimits createConfig() {
        AppSettings.GenerateLimits config = new AppSettings.GenerateLimits();

        config.defaultSettings = AppUtils.getDefaultSettings(null);
        config.enabled =  true ;
        config.generateLayout = ScreenBuilder.getLayout(R.layout.generate_main_container_ver_1e);

        config.maxItems = 401;
        config.minItems = 0;

        config.drawRange = 30;

        config.sortedRange = 5;

        config.quadsRange = 5;
        config.sumsRange = 5;
        config.splitsRange = 5;
        config.decadesRange= 2;
        config.triplesRange = 2;
        config.mirrorsRange = 2;
        config.recentStatsRange = 50;
        config.splitStatsRange = 10;
        config.showUserFiles = true ;
        config.showUserJsonFiles = false;
        config.showConfirmHistoryDialog = true;

        config.rankings  = createRankings();
        config.overrides = null ;
        config.versionLimits = new HashMap<>();
        config.versionLimits.put("1.0",333) ;
        config.versionLimits.put("9.1",9999) ;

        // 5 main numbers from 1-50 and 2 jokers from 1-12 a column; system columns hold more.
        config.maxNumbers = 5;
        config.maxJokers = 2;
        config.minNumbers = 2;
        config.numbersLimit = 10;
        config.jokersLimit = 3;
        config.columnsLimit = 50;
        return config;
    }

    /**
     * Four title colours: red first, then numbersTitleColor three times.
     */
    static int[] getTitleColors(Context ctx) {
        return new int[]{ctx.getResources().getColor(R.color.red),
                ctx.getResources().getColor(R.color.numbersTitleColor),
                ctx.getResources().getColor(R.color.numbersTitleColor),
                ctx.getResources().getColor(R.color.numbersTitleColor)};
    }


    /**
     * Twelve prize tiers are stored from lowest at index 0 to highest at index 11, so a tier's
     * index is 12 minus its rank: 4th (4 main, 2 bonus) sits at 8. The order follows the labels,
     * not the match counts: 8th needs 2 main and 2 bonus, 9th needs 3 and 1.
     */
    private RankInfo[] createRankings() {
        RankInfo[] arr =new RankInfo[12] ;


        arr[11] = new RankInfo();
        arr[11].label = "1st";
        arr[11].mainMatches = 5;
        arr[11].bonusMatches = 2;

        arr[10] = new RankInfo();
        arr[10].label = "2nd";
        arr[10].mainMatches = 5;
        arr[10].bonusMatches = 1;

        arr[9] = new RankInfo();
        arr[9].label = "3rd";
        arr[9].mainMatches = 5;
        arr[9].bonusMatches = 0;

        arr[8] = new RankInfo();
        arr[8].label = "4th";
        arr[8].mainMatches = 4;
        arr[8].bonusMatches= 2;

        arr[7] = new RankInfo();
        arr[7].label = "5th";
        arr[7].mainMatches = 4;
        arr[7].bonusMatches = 1;

        arr[6] = new RankInfo();
        arr[6].label = "6th";
        arr[6].mainMatches = 4;
        arr[6].bonusMatches= 0;

        arr[5] = new RankInfo();
        arr[5].label = "7th";
        arr[5].mainMatches = 3;
        arr[5].bonusMatches = 2;

        arr[4] = new RankInfo();
        arr[4].label = "8th";
        arr[4].mainMatches = 2 ;
        arr[4].bonusMatches = 2;

        arr[3] = new RankInfo();
        arr[3].label = "9th";
        arr[3].mainMatches = 3;
        arr[3].bonusMatches = 1;

        arr[2] = new RankInfo();
        arr[2].label = "10th";
        arr[2].mainMatches = 3;
        arr[2].bonusMatches = 0;

        arr[1] = new RankInfo();
        arr[1].label = "11th";
        arr[1].mainMatches = 1;
        arr[1].bonusMatches = 2;

        arr[0] = new RankInfo();
        arr[0].label = "12th";
        arr[0].mainMatches = 2;
        arr[0].bonusMatches = 1;
        return  arr;
    }


    /**
     * Reads showBanner from settings.screenInfo, so settings must already have been built by
     * createScreen.
     */
    static void bindBanner(AppSettings settings, ColumnStatsHelper helper, View view, int itemId)
    {
        ColumnStatsHelper.bindBanner(settings.screenInfo.showBanner,helper,view);
    }

    /**
     * Order matters: limits come first because createScreenInfo reads them, and screenInfo must be
     * set before statsHelper and displaySettings, which read its flags.
     */
    AppSettings createScreen(int compoundItem, Context context, MainScreenCallbacks callbacks) {

        AppSettings settings = new AppSettings();
        settings.limits = createConfig();
        settings.screenInfo  =  ScreenBuilder.createScreenInfo(compoundItem,settings.limits) ;
        // The stats helper singleton is used when the banner shows or the saved user level is
        // below 4, the default 1 included. A level of 4 or above without a banner gets null.
        settings.statsHelper = settings.screenInfo.showBanner || AppUtils.getPreferences(context).getInt("savedUserLevel",1) < 4 ? ColumnStatsHelper.getInstance() : null;

        // Draws pick 5 numbers from 1 to 50 and 2 jokers from 1 to 12, and a column may hold up to
        // 10 numbers and 3 jokers.
        settings.drawConfig.numbersRangeStart = 1;
        settings.drawConfig.numbersRangeEnd = 50;
        settings.drawConfig.jokersRangeStart = 1;
        settings.drawConfig.jokersRangeEnd = 12;
        settings.drawConfig.hasJokers = true;
        settings.drawConfig.minNumbers = 5;
        settings.drawConfig.maxNumbers = 10;
        settings.drawConfig.defaultNumbers = 5;
        settings.drawConfig.minJokers = 2;
        settings.drawConfig.maxJokers = 3;
        settings.drawConfig.defaultJokers = 2;

        settings.gameSettings.numbersToGenerate = 5;
        settings.gameSettings.jokersToGenerate = 2;
        // The counts come from the limits, 10 and 3, matching drawConfig's maximums.
        settings.gameSettings.numbersCount = settings.limits.numbersLimit;
        settings.gameSettings.jokersCount = settings.limits.jokersLimit;
        settings.gameSettings.visibilityRule = new int[0];
        settings.gameSettings.maxStoredDraws = 10;
        settings.gameSettings.suggestedCriteria = "{'checkSmallBig':true,'isRelativeSmallBig':true,'minCountSmallBig':2}";

        // Extended statistics need level 3 and extended filters level 4: below, their views hide.
        settings.displaySettings.showAds = settings.screenInfo.showBanner;
        if (!settings.screenInfo.plusVersion) {
            for (int id : new int[]{R.id.allNumbersStatsLastAppearPlusVersion, R.id.statsCouplesAllContainer, R.id.statsCouplesMultiplesContainer, R.id.statsTripletsAllContainer, R.id.statsTripletsMultiplesContainer}) {
                settings.displaySettings.generateViewIds.add(id);
            }
        }
        if (!settings.screenInfo.filtersEnabled) {
            for (int id : new int[]{R.id.cbFilterSmallBigJoker, R.id.cbRelativeSmallBigJoker, R.id.tvSmallBigJokerLabel, R.id.sbSmallBigJoker, R.id.tvExtendedCriteriaSave, R.id.tvExtendedCriteriaRestore, R.id.tvExtendedCriteriaClear, R.id.tvExtendedCriteriaSetSuggested}) {
                settings.displaySettings.filterViewIds.add(id);
            }
        }

        // The callbacks are handed to ScreenBuilder rather than stored on the returned settings.
        ScreenBuilder.setCallbacks(callbacks);

        return  settings ;
    }

}
