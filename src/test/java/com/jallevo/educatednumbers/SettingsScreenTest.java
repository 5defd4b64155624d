/*
 * Round-trips every preference the settings screen handles. stored builds a preferences file with
 * all values on or all off. loadSettingsIntoView fills the inflated layout from it, with "en" as
 * the running language, and saveSettings writes the view back into a second file whose contents
 * must equal the first. Further tests cover the hot/cold seek bar's step mapping, finding a
 * separator radio by its text, and the first-run notice.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * FLAGS are stored as the strings "1" and "0", unlike SWITCHES, which are stored as booleans.
     */
    private static final String[] FLAGS = {"mainScreenOn", "drawArchiveScreenOn", "userArchiveScreenOn",
            "numbersStatsScreenOn", "extendedStatsScreenOn", "sharedNumbersStatsScreenOn", "silentUpdates"};
    private static final String[] SWITCHES = {"usrChoosePublishColumns", "calcNumbersStatsCombinationsStats",
            "usrSettingsAllowBundledDrawDataDelete", "usrPrefsExportToCsvMultiLineHeaders",
            "usrPrefsExportToCsvAddLeadingZeros", "usrChoosePlayDefaultSoundAfterColumnGeneration",
            "usrChooseRestoreLastUsedFiltersOnStart"};

    private Activity activity;
    private View view;
    private final AppSettings settings = new AppSettings();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = LayoutInflater.from(activity).inflate(R.layout.settings_main, null);
        settings.limits = new AppSettings.GenerateLimits();
        settings.limits.columnsLimit = settings.drawConfig.maxNumbers = settings.drawConfig.numbersRangeEnd = 50;
        settings.drawConfig.maxJokers = settings.drawConfig.jokersRangeEnd = 12;
        settings.limits.numbersLimit = 10;
        settings.limits.jokersLimit = 3;
        settings.drawConfig.minNumbers = 5;
        settings.drawConfig.minJokers = 2;
        settings.drawConfig.hasJokers = true;
    }

    /** Preferences with every value SettingsScreen names, all on or all off. */
    private SharedPreferences stored(boolean on, String separator, String custom, String language) {
        // Each on/off value gets its own file, so calls in one test don't overwrite each other.
        // commit writes synchronously, so the file read back below already holds the values.
        SharedPreferences.Editor e = activity.getSharedPreferences("in" + on, 0).edit();
        for (String key : FLAGS) e.putString(key, on ? "1" : "0");
        for (String key : SWITCHES) e.putBoolean(key, on);
        e.putString("usrPrefsExportToCsvFieldSeparator", separator)
                .putString("usrPrefsExportToCsvCustomSeparator", custom)
                .putString("twitterPostText", on ? "My numbers" : "")
                .putInt("usrPrefsColumnsToGenerateCount", on ? 7 : 0)
                .putInt("defaultNumbersToGenerate", on ? 8 : 5)
                .putInt("defaultJokersToGenerate", on ? 3 : 2)
                .putInt("hotColdNoOfDraws", on ? 45 : 20)
                .putString("usrChooseLanguage", language).commit();
        return activity.getSharedPreferences("in" + on, 0);
    }

    private boolean roundTrip(SharedPreferences in, String outName) {
        SettingsScreen.loadSettingsIntoView(activity, settings, view, in, "en");
        return SettingsScreen.saveSettings(view, activity.getSharedPreferences(outName, 0));
    }

    @Test
    public void everyPreferenceRoundTrips() {
        // a custom separator and a chosen language (not the running one: a change is reported)
        SharedPreferences in = stored(true, "#", "#", "fr");
        assertEquals(true, roundTrip(in, "out1"));
        // The loaded and saved files are different, so equal contents show that every key went
        // into a view and came back unchanged.
        assertEquals(in.getAll(), activity.getSharedPreferences("out1", 0).getAll());
        Spinner spinner = view.findViewById(ViewIds.languageSpinner);
        View row = spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner);
        // The spinner's selected row shows the native name of the stored language code.
        assertEquals("Fran\u00e7ais", ((TextView) row.findViewById(ViewIds.languageItemName)).getText().toString());

        // a separator of its own radio, and Auto
        in = stored(false, ";", "", "");
        // With the language left empty, saveSettings reports false, and the empty custom separator
        // and zero counts must survive the trip too.
        assertEquals(false, roundTrip(in, "out2"));
        assertEquals(in.getAll(), activity.getSharedPreferences("out2", 0).getAll());
    }

    @Test
    public void hotColdMappingAndRadioLookup() {
        SharedPreferences in = stored(true, "|", "", "");
        // 47 is not on the seek bar's step grid: it loads as step 5 and saves back as 45.
        in.edit().putInt("hotColdNoOfDraws", 47).commit();
        roundTrip(in, "out");
        SeekBar hotCold = view.findViewById(ViewIds.hotColdDrawsSeekBar);
        assertEquals(5, hotCold.getProgress());
        assertEquals(45, activity.getSharedPreferences("out", 0).getInt("hotColdNoOfDraws", 0));
        hotCold.setProgress(10);
        // Both points fit 20 + 5 × progress: step 5 gives 45 and step 10 gives 70.
        assertEquals("70", ((TextView) view.findViewById(ViewIds.hotColdDrawsText)).getText().toString());

        RadioGroup group = view.findViewById(ViewIds.csvSeparatorRadioGroup);
        // The lookup matches a radio button's text. A separator with no radio, or an empty group,
        // gives -1.
        assertEquals(R.id.csvSemicolonRadio, SettingsScreen.findRadioIdByText(group, ";"));
        assertEquals(-1, SettingsScreen.findRadioIdByText(group, "#"));
        assertEquals(-1, SettingsScreen.findRadioIdByText(new RadioGroup(activity), ","));
    }

    @Test
    public void firstRunNoticeShowsOnceAndStoresTheVersion() {
        // A stored version of -1 against version 12 shows the changes notice and stores 12.
        SettingsScreen.showFirstRunNotice(activity, view, -1, 12);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.appHasSomeChanges), shadowOf(notice).getTitle().toString());
        assertEquals(12, AppUtils.getPreferences(activity).getInt("storedVersionNumber", -1));
        SettingsScreen.showFirstRunNotice(activity, view, 12, 12);
        // With stored and current versions equal, no new dialog appears, so the latest dialog is
        // still the first one.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }
}
