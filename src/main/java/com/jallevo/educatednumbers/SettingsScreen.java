package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

public class SettingsScreen {

    // prefKeys holds the HashMap keys used by the SimpleAdapter of the language Spinner
    private static String[] prefKeys = new String[] {"lang", "langName", "langNameEN", "langIcon", "isDetected", "isSelected", "seperator"};

    private static ArrayList<LanguageItem> buildLanguageList() {
        ArrayList<LanguageItem> list = new ArrayList<SettingsScreen.LanguageItem>();
        // The empty code marks Auto. It is what saveSettings stores under "usrChooseLanguage" and
        // what saveSettings tests with length() > 0.
        list.add( new LanguageItem(     "",     "Auto", "", null ));           // Auto detect
        list.add( new LanguageItem(     "el",   "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03b1",     "Hellenic", ResourceIds.flagEl ));
        list.add( new LanguageItem(     "fr",   "Fran\u00e7ais",    "French",   ResourceIds.flagFr ));
        list.add( new LanguageItem(     "it",   "Italiano",    "Italian",  ResourceIds.flagIt ));
        list.add( new LanguageItem(     "es",   "Espa\u00f1ol",     "Spanish",  ResourceIds.flagEs ));
        list.add( new LanguageItem(     "pt",   "Portugu\u00eas",   "Portuguese",   ResourceIds.flagPt ));
        list.add( new LanguageItem(     "en",   "English",     "",      ResourceIds.flagEn ));
                         // ISO language codes
        ArrayList<LanguageItem> list2 = new ArrayList<SettingsScreen.LanguageItem>();
        list2.add( new LanguageItem(    "ar",   "\u0627\u0644\u0639\u0631\u0628\u064a\u0629",  "Arabic",   ResourceIds.flagAr ));
        list2.add( new LanguageItem(    "bg",   "\u0411\u044a\u043b\u0433\u0430\u0440\u0438\u044f", "Bulgarian",    ResourceIds.flagBg ));
        list2.add( new LanguageItem(    "ca",   "Catal\u00e0",   "Catalan",  ResourceIds.flagCa ));
        list2.add( new LanguageItem(    "cs",   "\u010desk\u00fd",    "Czech",    ResourceIds.flagCs ));
        list2.add( new LanguageItem(    "da",   "Dansk",    "Danish",   ResourceIds.flagDa ));
        list2.add( new LanguageItem(    "de",   "Deutschland", "German",ResourceIds.flagDe ));
        list2.add( new LanguageItem(    "et",   "Eesti",    "Estonian", ResourceIds.flagEt ));
        list2.add( new LanguageItem(    "fi",   "Suomalainen", "Finnish", ResourceIds.flagFi ));
        list2.add( new LanguageItem(    "he",   "\u05d9\u05d4\u05d5\u05d3\u05d9",    "Hebrew",   ResourceIds.flagHe ));
        list2.add( new LanguageItem(    "hi",   "\u0939\u093f\u0928\u094d\u0926\u0940",        "Hinti",ResourceIds.flagHi ));
        list2.add( new LanguageItem(    "uk",   "\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430","Ukrainian", ResourceIds.flagUk ));
        list2.add( new LanguageItem(    "hr",   "Hrvatska", "Croatian", ResourceIds.flagHr ));
        list2.add( new LanguageItem(    "hu",   "\u039cagyar",   "Hungarian",ResourceIds.flagHu ));
        list2.add( new LanguageItem(    "lv",   "Latvija",  "Latvian",  ResourceIds.flagLv ));
        list2.add( new LanguageItem(    "nl",   "Nederlands","Dutch",   ResourceIds.flagNl ));
        list2.add( new LanguageItem(    "pl",   "Polski",   "Polish",   ResourceIds.flagPl ));
        list2.add( new LanguageItem(    "ro",   "Rom\u00e2nesc", "Romanian", ResourceIds.flagRo ));
        list2.add( new LanguageItem(    "ru",   "\u03a1\u0443\u0441\u0441\u043a\u0438\u0439",  "Russian",  ResourceIds.flagRu ));
        list2.add( new LanguageItem(    "sk",   "Slovensk\u00fd","Slovak",   ResourceIds.flagSk ));
        list2.add( new LanguageItem(    "sl",   "Slovenski","Slovene",  ResourceIds.flagSl ));
        list2.add( new LanguageItem(    "sv",   "Svenska",  "Swedish",  ResourceIds.flagSv ));
        list2.add( new LanguageItem(    "th",   "\u0e44\u0e17\u0e22",      "Thai",     ResourceIds.flagTh ));
        list2.add( new LanguageItem(    "tr",   "Turkiska",  "Turkish",  ResourceIds.flagTr ));
        list2.add( new LanguageItem(    "ur",   "\u0627\u0631\u062f\u0648",     "Urdu",     ResourceIds.flagUr ));
        list2.add( new LanguageItem(    "af",   "Afrikaans","Afrikaans",ResourceIds.flagAf ));
        list2.add( new LanguageItem(    "sq",   "Shqipe",   "Albanian", ResourceIds.flagSq ));
        list2.add( new LanguageItem(    "sr",   "Srpski",   "Serbian",  ResourceIds.flagSr ));
        list2.add( new LanguageItem(    "fil",  "Filipino", "Filipino", ResourceIds.flagFil ));
        list2.add( new LanguageItem(    "no",   "Norsk",    "Norwegian",ResourceIds.flagNo ));
        list2.add( new LanguageItem(    "mk",   "\u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0441\u043a\u0438","Macedonian",ResourceIds.flagMk ));
        list2.add( new LanguageItem(    "ms",   "Malay",    "Malay",    ResourceIds.flagMs ));
       list2.add( new LanguageItem(    "zh",   "\u4e2d\u6587",         "Chinese",  ResourceIds.flagZh ));

        // sort the ISO language codes  by english name
        Collections.sort(list2, new Comparator<LanguageItem>() {
            @Override public int compare(LanguageItem g1, LanguageItem g2) {
                // compareTo compares by character code, so it is case-sensitive. English names
                // should keep a consistent capitalisation to sort as expected.
                return g1.englishName.compareTo(g2.englishName);
            }
        });
        // The order is Auto at position 0, then the fixed entries, then the remaining languages
        // sorted by English name. setupLanguageSpinner falls back to position 0, so Auto must stay
        // first.
        list.addAll( list2);
        return list;
    } // buildLanguageList


    /**
     * Searches for a RadioButton element that matches the provided text
     *
     * @param rg RadioGroup object containing a list of RadioButton
     * @param txt A string with to match agains the RadioButton text
     * @return -1 in case not found, otherwise elemnet Id
     */
    static int findRadioIdByText( RadioGroup rg, String txt) {
        // This returns the id of the first RadioButton whose text matches exactly. It returns -1
        // when nothing matches, when rg has no children, or when an exception is caught.
        int rbID = -1, i;
        try {
            for(i=0; i < rg.getChildCount() ; i++) {
                if ( rg.getChildAt(i) instanceof  RadioButton ) {
                    RadioButton rb = (RadioButton) rg.getChildAt(i);
                    if ( rb != null && rb.getText().toString().equals(txt)) {
                        rbID = rb.getId();
                        break;
                    }
                }
            }
        } catch ( Exception e) { AppUtils.logError("prefs get rbID txt", e.toString()); }    // in case can't retrieve an element text
        return rbID;
    } // findRadioIdByText


    /** Restore shared Preferences into the given View of the Settings screen
     */
    public static void loadSettingsIntoView(
            Context ctx,
            AppSettings settings,
            final View sv,                       // the inflated view of the Settings screen
            SharedPreferences prefs,
            String detectedLanguage) {
        Switch simpleSwitch;
        RadioGroup csvRG;
        EditText cet;
        SeekBar seekBar;
        TextView textView;

// treat Switch elements as CheckBox types
        simpleSwitch = (Switch) sv.findViewById(ViewIds.mainScreenSwitch);
        // These screen flags are stored as the strings "1" and "0", while other options use
        // booleans. SharedPreferences throws ClassCastException when a key is read with a
        // different type than it was written. Keep each key's type identical here and in
        // saveSettings.
        simpleSwitch.setChecked(prefs.getString("mainScreenOn", "").equals("1"));

        simpleSwitch = (Switch) sv.findViewById(ViewIds.drawArchiveScreenSwitch);
        simpleSwitch.setChecked(prefs.getString("drawArchiveScreenOn", "").equals("1"));

        simpleSwitch = (Switch) sv.findViewById(ViewIds.userArchiveScreenSwitch);
        simpleSwitch.setChecked(prefs.getString("userArchiveScreenOn", "").equals("1"));

        simpleSwitch = (Switch) sv.findViewById(ViewIds.numbersStatsScreenSwitch);
        simpleSwitch.setChecked(prefs.getString("numbersStatsScreenOn", "").equals("1"));

        simpleSwitch = (Switch) sv.findViewById(ViewIds.extendedStatsScreenSwitch);
        simpleSwitch.setChecked(prefs.getString("extendedStatsScreenOn", "").equals("1"));

        simpleSwitch = (Switch) sv.findViewById(ViewIds.sharedNumbersStatsScreenSwitch);
        simpleSwitch.setChecked(prefs.getString("sharedNumbersStatsScreenOn", "").equals("1"));

        CheckBox checkBox;
        checkBox = (CheckBox) sv.findViewById(ViewIds.silentUpdatesCheckBox);
        checkBox.setChecked(prefs.getString("silentUpdates", "").equals("1"));
        checkBox = (CheckBox) sv.findViewById(ViewIds.publishColumnsCheckBox);
        // This option defaults to true when the key was never saved, while the other checkboxes
        // default to false.
        checkBox.setChecked(prefs.getBoolean("usrChoosePublishColumns", true));

        simpleSwitch = (Switch) sv.findViewById(ViewIds.combinationsStatsSwitch);
        simpleSwitch.setChecked(prefs.getBoolean("calcNumbersStatsCombinationsStats", false));

        checkBox = (CheckBox) sv.findViewById(ViewIds.allowBundledDataDeleteCheckBox);
        checkBox.setChecked(prefs.getBoolean("usrSettingsAllowBundledDrawDataDelete", false));  // bundled draw data

// --------------------- configuration for the  String, Spinner, SeekBar and others controls --------------------------
// retrieve the RadioID for the text matching the saved setting "usrPrefsExportToCsvFieldSeparator"; if not found, -1
        int rbID;
        csvRG = (RadioGroup) sv.findViewById(ViewIds.csvSeparatorRadioGroup);
        cet = (EditText) sv.findViewById(ViewIds.csvCustomSeparatorEdit);

// load the preferences value for the custom CSV separator
        cet.setText(prefs.getString( "usrPrefsExportToCsvCustomSeparator", ""));
        cet.selectAll();
// find the checked radio button id for the saved separator, and check it
        String cs = prefs.getString( "usrPrefsExportToCsvFieldSeparator", ctx.getResources().getString( ResourceIds.csvDefaultSeparator));
        rbID = findRadioIdByText(csvRG, cs);
        // if not found (means it's a custom one, select the custom radio button)
        csvRG.check( (rbID>-1) ?  rbID :  ViewIds.csvCustomSeparatorRadio);

        checkBox = (CheckBox) sv.findViewById(ViewIds.csvMultiLineHeadersCheckBox);
        checkBox.setChecked(prefs.getBoolean("usrPrefsExportToCsvMultiLineHeaders", false));

        checkBox = (CheckBox) sv.findViewById(ViewIds.csvLeadingZerosCheckBox);
        checkBox.setChecked(prefs.getBoolean("usrPrefsExportToCsvAddLeadingZeros", false));

// set the twitterPostText user preference
        EditText et = (EditText) sv.findViewById(ViewIds.twitterPostEdit);
        TextView tv = (TextView) sv.findViewById(ViewIds.twitterPostHintText);      // instruction text above the edittext field
        if (settings.drawConfig.hasJokers) {      // Jokers support?
            // Line breaks in the jokers string are replaced with spaces so the name fits inline in
            // the hint and default text.
            tv.setText( MessageFormat.format(ctx.getString(ResourceIds.twitterPostHintWithJokers), ctx.getString(ResourceIds.jokers).replaceAll("(\\r|\\n)", " ")));
            // The default text is used only when "twitterPostText" was never saved. An empty saved
            // text stays empty.
            et.setText( prefs.getString("twitterPostText", MessageFormat.format(ctx.getString(ResourceIds.twitterPostDefaultWithJokers), ctx.getString(ResourceIds.jokers).replaceAll("(\\r|\\n)", " "))));
        } else {
            tv.setText(ctx.getString(ResourceIds.twitterPostHint));
            et.setText( prefs.getString("twitterPostText", ctx.getString(ResourceIds.twitterPostDefault)));
        }

        checkBox = (CheckBox) sv.findViewById(ViewIds.playSoundCheckBox);
        checkBox.setChecked(prefs.getBoolean("usrChoosePlayDefaultSoundAfterColumnGeneration", false));

        checkBox = (CheckBox) sv.findViewById(ViewIds.restoreFiltersCheckBox);
        checkBox.setChecked(prefs.getBoolean("usrChooseRestoreLastUsedFiltersOnStart", false));


// set the default columns to generate count
        textView = (TextView) sv.findViewById(ViewIds.columnsCountText);        // the label of the seek bar
        seekBar = (SeekBar) sv.findViewById(ViewIds.columnsCountSeekBar);
        // The bar runs from 0 to columnsLimit-1 and every label shows progress+1. For example, a
        // columnsLimit of 10 gives progress 0..9 and labels 1..10. The saved value in saveSettings
        // is the raw progress, so it must be read back here without conversion.
        seekBar.setMax(settings.limits.columnsLimit -1);    // max value is [0...seekBarMaxValue]
        seekBar.setProgress( prefs.getInt("usrPrefsColumnsToGenerateCount", 1));
        seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textView.setText(String.valueOf(progress +1));
            } @Override public void onStartTrackingTouch(SeekBar seekBar) {
                textView.setText(String.valueOf( seekBar.getProgress() +1));
            } @Override public void onStopTrackingTouch(SeekBar seekBar) {
                textView.setText(String.valueOf( seekBar.getProgress() +1));
            }
        }); // set the initial value without waiting for the user to touch the seekbar
        // This writes the label once, because the listener only runs after the progress changes.
        textView.setText(String.valueOf( seekBar.getProgress() +1));


//  ------------------ set the default no of numbers to generate SeekBar with pref defaultNumbersToGenerate --------------------------
// set the label of the number of numbers to generate
        final TextView numbersCountLabel = (TextView) sv.findViewById(ViewIds.numbersCountLabel);
        seekBar = (SeekBar) sv.findViewById(ViewIds.numbersCountSeekBar);
        // The preference default is drawConfig.defaultNumbers. Saved values are whatever progress
        // the bar held at save time.
        seekBar.setProgress( prefs.getInt("defaultNumbersToGenerate", settings.drawConfig.defaultNumbers));
        seekBar.setMax( settings.drawConfig.maxNumbers);
        seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Calling setProgress here fires onProgressChanged again with the clamped value.
                // That second call passes the range checks and writes the label, so the label
                // always shows the clamped number.
                if( seekBar.getProgress() < settings.drawConfig.minNumbers)
                    seekBar.setProgress(settings.drawConfig.minNumbers);
                else if( seekBar.getProgress() > settings.limits.numbersLimit) {
                    seekBar.setProgress(settings.limits.numbersLimit);
                    // animate the warning label
                    ViewUtils.createWarningAnimation( (TextView) sv.findViewById(ViewIds.limitWarningText)).start();
                }
                // The count is added as HTML markup around the progress number, so Html.fromHtml
                // must wrap the whole string.
                numbersCountLabel.setText(  Html.fromHtml( MessageFormat.format(ctx.getString(ResourceIds.hintNumberOfNumbersToChoose), settings.drawConfig.numbersRangeStart, settings.drawConfig.numbersRangeEnd) + ": " + "<font color=red><big><b>" + seekBar.getProgress() +"</b></big></font>" ) );
            } @Override public void onStartTrackingTouch(SeekBar seekBar) {
                if( seekBar.getProgress() < settings.drawConfig.minNumbers)
                    seekBar.setProgress(settings.drawConfig.minNumbers);
                else if( seekBar.getProgress() > settings.limits.numbersLimit) {
                    seekBar.setProgress(settings.limits.numbersLimit);
                    // animate and highlight the warning when the user tries to pick more numbers than allowed
                    ViewUtils.createWarningAnimation( (TextView) sv.findViewById(ViewIds.limitWarningText)).start();
                }
            } @Override public void onStopTrackingTouch(SeekBar seekBar) {
                if( seekBar.getProgress() < settings.drawConfig.minNumbers)
                    seekBar.setProgress(settings.drawConfig.minNumbers);
                else if( seekBar.getProgress() > settings.limits.numbersLimit) {
                    seekBar.setProgress(settings.limits.numbersLimit);
                    // animate and highlight the warning when the user tries to pick more numbers than allowed
                    ViewUtils.createWarningAnimation( (TextView) sv.findViewById(ViewIds.limitWarningText)).start();
                }
            }
        }); // set the initial value without waiting for the user to touch the seekbar
        numbersCountLabel.setText(
                Html.fromHtml( MessageFormat.format(ctx.getString(ResourceIds.hintNumberOfNumbersToChoose), settings.drawConfig.numbersRangeStart, settings.drawConfig.numbersRangeEnd) + ": " + "<font color=red><big><b>" + seekBar.getProgress() +"</b></big></font>"
                ));


// Set the default jokers to generate SeekBar with pref defaultJokersToGenerate
        final TextView jokersCountLabel = (TextView) sv.findViewById(ViewIds.jokersCountLabel);
        seekBar = (SeekBar) sv.findViewById(ViewIds.jokersCountSeekBar);    // the number of the Jokers x,y,z,..
        if( settings.drawConfig.hasJokers) {
            // The jokers bar is configured only when the draw has jokers. Otherwise it is hidden,
            // but saveSettings still saves its progress.
            seekBar.setProgress(prefs.getInt("defaultJokersToGenerate", settings.drawConfig.defaultJokers));
            seekBar.setMax( settings.drawConfig.maxJokers);  // up to how many Jokers to select
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (seekBar.getProgress() < settings.drawConfig.minJokers)
                        seekBar.setProgress(settings.drawConfig.minJokers);
                    else if (seekBar.getProgress() > settings.limits.jokersLimit) {
                        seekBar.setProgress(settings.limits.jokersLimit);
                        // Animate the label - warning, and update the seekbar
                        ViewUtils.createWarningAnimation( (TextView) sv.findViewById(ViewIds.limitWarningText)).start();
                    }
                    // When hideJokersRange is true, the range text is left out and only the jokers
                    // name and count are shown.
                    jokersCountLabel.setText(Html.fromHtml( ctx.getString( ResourceIds.jokers) + (settings.drawConfig.hideJokersRange ? "" : " " + MessageFormat.format(ctx.getString(ResourceIds.jokersRange), settings.drawConfig.jokersRangeStart, settings.drawConfig.jokersRangeEnd)) + ": " + "<font color=red><big><b>" + seekBar.getProgress() +"</b></big></font>"));   // show MIN-MAX number of Jokers
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (seekBar.getProgress() < settings.drawConfig.minJokers)
                        seekBar.setProgress(settings.drawConfig.minJokers);
                    else if (seekBar.getProgress() > settings.limits.jokersLimit) {
                        seekBar.setProgress(settings.limits.jokersLimit);
                        // Animate the label - warning, and update the seekbar
                        ViewUtils.createWarningAnimation( (TextView) sv.findViewById(ViewIds.limitWarningText)).start();

                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (seekBar.getProgress() < settings.drawConfig.minJokers)
                        seekBar.setProgress(settings.drawConfig.minJokers);
                    else if (seekBar.getProgress() > settings.limits.jokersLimit) {
                        seekBar.setProgress(settings.limits.jokersLimit);
                        // Animate the label - warning, and update the seekbar
                        ViewUtils.createWarningAnimation( (TextView) sv.findViewById(ViewIds.limitWarningText)).start();

                    }
                }
            }); // set the initial value without waiting for the user to touch the seekbar
            jokersCountLabel.setText(       Html.fromHtml( ctx.getString( ResourceIds.jokers) + (settings.drawConfig.hideJokersRange ? "" : " " + MessageFormat.format(ctx.getString(ResourceIds.jokersRange), settings.drawConfig.jokersRangeStart, settings.drawConfig.jokersRangeEnd)) + ": " + "<font color=red><big><b>" + seekBar.getProgress() + "</b></big></font>"));   // show MIN-MAX number of Jokers
            jokersCountLabel.setVisibility(View.VISIBLE);
        } else {        // hide the seekbar and the label
            // GONE rather than INVISIBLE removes the label and bar from the layout, so no empty
            // space is left.
            jokersCountLabel.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
        }


//  -------------- set the language Spinner with the currently detected and selected language -----------------
        final Spinner languageSpinner;
        TextView languageHint;
        languageSpinner = (Spinner) sv.findViewById(ViewIds.languageSpinner);
        languageHint = (TextView) sv.findViewById(ViewIds.languageHintText);
        setupLanguageSpinner(    ctx, languageSpinner, languageHint,
                detectedLanguage,
                prefs.getString("usrChooseLanguage", "") // currently selected language
        );

        // number of previous draws to use for hot-cold
        int hotColdNoOfDraws = prefs.getInt("hotColdNoOfDraws", 20);    // default value is 20 previous draws for hot/cold (used as 20+5*progress)
        final TextView hotColdDrawsLabel = (TextView) sv.findViewById(ViewIds.hotColdDrawsText);
        SeekBar hotColdSeekBar = (SeekBar) sv.findViewById(ViewIds.hotColdDrawsSeekBar);
        // The hot/cold bar encodes draws as 20 + 5*progress. A stored 45 gives progress 5. Integer
        // division drops any remainder, so a stored 47 also becomes progress 5 and is saved back
        // as 45. Values below 20 give a negative progress.
        hotColdSeekBar.setProgress( (hotColdNoOfDraws - 20) /5 );
        hotColdSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hotColdDrawsLabel.setText(String.valueOf((20+progress*5)));
            } @Override public void onStartTrackingTouch(SeekBar seekBar) {
                hotColdDrawsLabel.setText(String.valueOf((20+seekBar.getProgress()*5)));
            } @Override public void onStopTrackingTouch(SeekBar seekBar) {
                hotColdDrawsLabel.setText(String.valueOf((20+seekBar.getProgress()*5)));
            }
        }); // set the initial value without waiting for the user to touch the seekbar
        // The label is shown with the same mapping as the listener, before the user touches the
        // bar.
        hotColdDrawsLabel.setText(String.valueOf((20+hotColdSeekBar.getProgress()*5)));
    }  // loadSettingsIntoView (restores settings into the Settings View)


    /**
     * Shows a notice dialog when no version number has been stored yet (negative value)
     * and then stores the current version number in the preferences
     *
     * @param ctx  Context, to retrieve preferences
     * @param sv   View (not used)
     * @param storedVersionNumber   int stored in preference as storedVersionNumber
     * @param currentVersionNumber  int current ver num
     */
    public static void showFirstRunNotice( Context ctx,
           View sv,     // not used
           int storedVersionNumber, int currentVersionNumber) {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        // A negative stored version means nothing was saved yet. After the dialog, the current
        // version is saved, so later calls with that value skip the notice.
        if ( storedVersionNumber < 0 ) {     // show the message first time only
            ViewUtils.showMessageDialog(ctx,
                    ctx.getResources().getString( ResourceIds.appHasSomeChanges),
                    ctx.getResources().getString( ResourceIds.appHasSomeChangesDesc),
                    0,
                    ctx.getResources().getString( ResourceIds.appRequiresMaintenanceDesc));

        // save new value
            prefs = AppUtils.getPreferences(ctx);
            editor = prefs.edit();
            editor.putInt("storedVersionNumber", currentVersionNumber);    // change the preference for next time
            // apply writes in the background. A read from the same SharedPreferences straight
            // after still sees the new value.
            editor.apply();
        }

    } // showFirstRunNotice


    /**
     * Setup the Spinner element for the language selection
     *
     * @param ctx   the Context to use
     * @param spinner the Spinner control NOT NULL, to set the SimpleAdapter
     * @param hintView the textView hint field for the selected language
     * @param detectedLanguage the Autodetected language code (e.g. el, fr)
     * @param currentLanguage the Currently selected language (user preference)
     */
    private static void setupLanguageSpinner(
            Context ctx,
            Spinner spinner,
            TextView hintView,
            String detectedLanguage,
            String currentLanguage ) {
        ArrayList<LanguageItem> listLanguage;

        int positionToBeSelected = 0;

        // The comparison in the listener is against the language saved when the spinner was set
        // up, not the previous selection. The hint therefore stays visible for as long as the
        // choice differs from the stored one.
        final String language = currentLanguage;
        listLanguage = buildLanguageList();
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        // Each id here receives the value stored under the prefKeys entry at the same index.
        int[] itemViewIds = {ViewIds.languageItemCode, ViewIds.languageItemName, ViewIds.languageItemEnglishName, ViewIds.languageItemIcon, ViewIds.languageItemDetected, ViewIds.languageItemSelected, ViewIds.languageItemSeparator};
        HashMap<String, String> item;
        LanguageItem li;

        for( int i=0; i< listLanguage.size(); i++ ) {
            item = new HashMap<String, String>();

            li = listLanguage.get(i);
            item.put( prefKeys[0],  li.code);             //  language code
            item.put( prefKeys[1],  li.name);             //  language name (native)
            item.put( prefKeys[2],  li.englishName);      //  language name (English)
            item.put( prefKeys[3],  li.iconId );          // dropdown menu Icon
            // detectedLanguage must not be null, because equals is called on it. A code that
            // matches no entry leaves every item undetected.
            li.isDetected = detectedLanguage.equals( li.code);
            item.put( prefKeys[4], Boolean.toString( li.isDetected ));         // detected language (by the program)
            // An empty saved language matches the Auto entry. A code not present in the list
            // leaves positionToBeSelected at 0, which also selects Auto.
            if( language.equals( li.code )) {
                positionToBeSelected = i;
                li.isSelected = true;
            } else
                li.isSelected = false;
            item.put( prefKeys[5], Boolean.toString( li.isSelected ));     // selected language (from prefs)
            // Only entries with a non-empty English name get a bullet separator. Auto and English
            // have an empty English name, so they show no bullet.
            item.put( prefKeys[6], (li.englishName.length() > 0) ? "\u2022" : "");   // html "&#8226;"
            data.add(item);
        }

        // set/replace the adapter to the Spinner
        spinner.setAdapter(new SimpleAdapter(ctx, data,
                LayoutIds.languageSpinnerItem,
                prefKeys,
                itemViewIds));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Get the hidden language code (it is stored inside HashMap under the "lang" key
                String selectedLanguage = (String) ((HashMap) (parent.getItemAtPosition(position))).get(prefKeys[0]);

                // Animate the hint label if the new selected language is different from the current
                if( !language.equals( selectedLanguage )) {
                    // The fade-in runs only on a change from INVISIBLE. Repeated selections of
                    // other languages therefore do not restart the animation.
                    if(hintView.getVisibility() == View.INVISIBLE) {
                        AlphaAnimation alpha = new AlphaAnimation(0.f, 1.f);
                        alpha.setDuration(730);
                        hintView.startAnimation(alpha);
                        hintView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(hintView.getVisibility() == View.VISIBLE) {
                        AlphaAnimation alpha = new AlphaAnimation(1.f, 0.f);
                        alpha.setDuration(730);
                        alpha.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Visibility is set to INVISIBLE only after the fade ends, so the
                                // hint does not disappear before the fade-out is seen.
                                hintView.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        hintView.startAnimation(alpha);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is attached before the selection is set, so a selection event for the saved
        // language fades out any visible hint.
        spinner.setSelection(positionToBeSelected);
        spinner.setFocusable(true);
        spinner.setFocusableInTouchMode(true);

    } // setupLanguageSpinner


    /** Save the current settings of the Settings View; returns true if the language has changed */
    public static boolean saveSettings( View sv, SharedPreferences prefs) {

        // All values go into one editor and are written together by the single apply at the end.
        SharedPreferences.Editor editor = prefs.edit();
        Switch simpleSwitch;
        RadioGroup csvRG;

        simpleSwitch = (Switch) sv.findViewById(ViewIds.mainScreenSwitch);
        editor.putString("mainScreenOn", (simpleSwitch.isChecked()) ? "1":"0");
        simpleSwitch = (Switch) sv.findViewById(ViewIds.drawArchiveScreenSwitch);
        editor.putString("drawArchiveScreenOn", (simpleSwitch.isChecked()) ? "1":"0");
        simpleSwitch = (Switch) sv.findViewById(ViewIds.userArchiveScreenSwitch);
        editor.putString("userArchiveScreenOn", (simpleSwitch.isChecked()) ? "1":"0");

        simpleSwitch = (Switch) sv.findViewById(ViewIds.numbersStatsScreenSwitch);
        editor.putString("numbersStatsScreenOn", (simpleSwitch.isChecked()) ? "1":"0");
        simpleSwitch = (Switch) sv.findViewById(ViewIds.extendedStatsScreenSwitch);
        editor.putString("extendedStatsScreenOn", (simpleSwitch.isChecked()) ? "1":"0");
        simpleSwitch = (Switch) sv.findViewById(ViewIds.sharedNumbersStatsScreenSwitch);
        editor.putString("sharedNumbersStatsScreenOn", (simpleSwitch.isChecked()) ? "1":"0");


// get the RadioButton element for the CSV separator and store it in prefs (custom one takes the EditText value)
        int rbID;
        csvRG = (RadioGroup) sv.findViewById(ViewIds.csvSeparatorRadioGroup);
        rbID = csvRG.getCheckedRadioButtonId();
        // A custom choice stores the EditText text, and any other choice stores the radio's own
        // text. That is what findRadioIdByText compares on the next load, so radio labels and
        // stored values must stay identical.
        editor.putString( "usrPrefsExportToCsvFieldSeparator", (rbID == ViewIds.csvCustomSeparatorRadio ) ?  ((EditText) sv.findViewById( ViewIds.csvCustomSeparatorEdit)).getText().toString() : ((RadioButton) sv.findViewById(rbID )).getText().toString());
        // The custom text is kept too, so the next load shows it in the EditText again.
        editor.putString( "usrPrefsExportToCsvCustomSeparator", ((EditText) sv.findViewById( ViewIds.csvCustomSeparatorEdit)).getText().toString());

        CheckBox checkBox = (CheckBox) sv.findViewById(ViewIds.csvMultiLineHeadersCheckBox);
        editor.putBoolean("usrPrefsExportToCsvMultiLineHeaders", checkBox.isChecked());  // if Multiline headers is needed or not

        checkBox = (CheckBox) sv.findViewById(ViewIds.csvLeadingZerosCheckBox);
        editor.putBoolean("usrPrefsExportToCsvAddLeadingZeros", checkBox.isChecked());  // add leading zeroes to single digit numbers

// save the silent updates mode
        checkBox = (CheckBox) sv.findViewById(ViewIds.silentUpdatesCheckBox);
        editor.putString("silentUpdates", (checkBox.isChecked()) ? "1":"0");
// save the choosePublishColumns setting
        checkBox = (CheckBox) sv.findViewById(ViewIds.publishColumnsCheckBox);
        editor.putBoolean("usrChoosePublishColumns", checkBox.isChecked());

// Twitter Post - save the new pref text that will be used for the Tweet text on Twitter
        EditText et = (EditText) sv.findViewById(ViewIds.twitterPostEdit);
        editor.putString("twitterPostText", et.getText().toString());

        SeekBar sb = (SeekBar) sv.findViewById(ViewIds.numbersCountSeekBar);
        editor.putInt("defaultNumbersToGenerate", sb.getProgress() );

        sb = (SeekBar) sv.findViewById(ViewIds.jokersCountSeekBar);
        editor.putInt("defaultJokersToGenerate", sb.getProgress() );

        checkBox = (CheckBox) sv.findViewById(ViewIds.playSoundCheckBox);
        editor.putBoolean("usrChoosePlayDefaultSoundAfterColumnGeneration", checkBox.isChecked());  // Play a sound after generation is completed? Yes or No

        checkBox = (CheckBox) sv.findViewById(ViewIds.restoreFiltersCheckBox);
        editor.putBoolean("usrChooseRestoreLastUsedFiltersOnStart", checkBox.isChecked());  // Restore last used filters on Main Screen start? Yes or No

        sb = (SeekBar) sv.findViewById(ViewIds.hotColdDrawsSeekBar);
        // This uses the same 20 + 5*progress mapping as loadSettingsIntoView, so load and save
        // round-trip multiples of 5 from 20 upward. Change both places together.
        editor.putInt("hotColdNoOfDraws", 20 + sb.getProgress()*5 );

        simpleSwitch = (Switch) sv.findViewById(ViewIds.combinationsStatsSwitch);
        editor.putBoolean("calcNumbersStatsCombinationsStats", simpleSwitch.isChecked());

// Columns to Generate
        sb = (SeekBar) sv.findViewById(ViewIds.columnsCountSeekBar);
        editor.putInt("usrPrefsColumnsToGenerateCount", sb.getProgress() );


        checkBox = (CheckBox) sv.findViewById(ViewIds.allowBundledDataDeleteCheckBox);
        editor.putBoolean("usrSettingsAllowBundledDrawDataDelete", checkBox.isChecked());

// check if the new language code is different from the current language
        boolean languageHasChanged = false;

// get the Language spinner value, save it, and check if it's set to AUTO
        Spinner languageSpinner = (Spinner) sv.findViewById(ViewIds.languageSpinner);
        // The item is the adapter's HashMap, and its "lang" entry is the language code. Auto
        // yields "".
        String selectedLanguageCode = (String) ((HashMap) (languageSpinner.getSelectedItem())).get( prefKeys[0]);
        // get the runtime language
        String runtimeLanguage = Locale.getDefault().getLanguage();
        // if the user has selected a language
        if( selectedLanguageCode.length() > 0 ) {
            // if it's different from the runtime one, set the languageHasChanged flag
            languageHasChanged = (! selectedLanguageCode.equals(runtimeLanguage));
        } else {            // no specific language selected (Auto), so check if the system locale is different from the runtime language
            // Locale toString has the form "en_US". Only the part before the underscore is kept,
            // giving "en" to compare with the runtime language.
            String  defaultLocale = Resources.getSystem().getConfiguration().locale.toString();
            if (defaultLocale.contains("_"))
                defaultLocale = defaultLocale.substring( 0, defaultLocale.indexOf("_"));       // keep the 1st part only, the 2nd (if exists) it's the country code
            // With Auto, a change is reported when the system language differs from the one the
            // app currently runs in.
            languageHasChanged = (! defaultLocale.equals(runtimeLanguage));
        }
        editor.putString("usrChooseLanguage", selectedLanguageCode);    // this will be "" if Auto selected
        editor.apply();

        return languageHasChanged;
    } // saveSettings




    /**
     * Hold the data for Spinner dropdown menu entries
     */
    private static class LanguageItem {
        /**
         * The parameters are, in order, the language code, the native name, the English name, and
         * an optional icon id.
         */
        LanguageItem(String code, String name, String englishName, Integer icon) {
            this.code = code; this.name = name; this.englishName = englishName;
            // The icon is stored as a String because every value in the adapter's HashMap is a
            // String. A null icon, as for Auto, leaves the image unbound.
            iconId = (icon==null) ? null :  Integer.toString(icon);
        }
        String code;
        String name;
        String englishName;
        boolean isDetected;
        boolean isSelected;
        String iconId;
    }

}
