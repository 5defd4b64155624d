/*
 * Puts the view and menu item ids of the settings view, the language spinner item, the shared
 * numbers view, the draw row and country header, the country picker item and the filter and draw
 * menus into public static constants, each one copied from the matching generated R.id field.
 * Other code can then reach every id through this one class, grouped by the layout or menu that
 * declares it.
 */
package com.jallevo.educatednumbers;

/** The ids of the views and menu items that the library's screens look up. */
public final class ViewIds {
    // The settings view (settings_main).
    public static final int allowBundledDataDeleteCheckBox = R.id.allowBundledDataDeleteCheckBox;
    public static final int columnsCountSeekBar = R.id.columnsCountSeekBar;
    public static final int columnsCountText = R.id.columnsCountText;
    public static final int combinationsStatsSwitch = R.id.combinationsStatsSwitch;
    public static final int csvCustomSeparatorEdit = R.id.csvCustomSeparatorEdit;
    public static final int csvCustomSeparatorRadio = R.id.csvCustomSeparatorRadio;
    public static final int csvLeadingZerosCheckBox = R.id.csvLeadingZerosCheckBox;
    public static final int csvMultiLineHeadersCheckBox = R.id.csvMultiLineHeadersCheckBox;
    public static final int csvSeparatorRadioGroup = R.id.csvSeparatorRadioGroup;
    public static final int drawArchiveScreenSwitch = R.id.drawArchiveScreenSwitch;
    public static final int extendedStatsScreenSwitch = R.id.extendedStatsScreenSwitch;
    public static final int hotColdDrawsSeekBar = R.id.hotColdDrawsSeekBar;
    public static final int hotColdDrawsText = R.id.hotColdDrawsText;
    public static final int jokersCountLabel = R.id.jokersCountLabel;
    public static final int jokersCountSeekBar = R.id.jokersCountSeekBar;
    public static final int languageHintText = R.id.languageHintText;
    public static final int languageSpinner = R.id.languageSpinner;
    public static final int limitWarningText = R.id.limitWarningText;
    public static final int mainScreenSwitch = R.id.mainScreenSwitch;
    public static final int numbersCountLabel = R.id.numbersCountLabel;
    public static final int numbersCountSeekBar = R.id.numbersCountSeekBar;
    public static final int numbersStatsScreenSwitch = R.id.numbersStatsScreenSwitch;
    public static final int playSoundCheckBox = R.id.playSoundCheckBox;
    public static final int publishColumnsCheckBox = R.id.publishColumnsCheckBox;
    public static final int restoreFiltersCheckBox = R.id.restoreFiltersCheckBox;
    public static final int sharedNumbersStatsScreenSwitch = R.id.sharedNumbersStatsScreenSwitch;
    public static final int silentUpdatesCheckBox = R.id.silentUpdatesCheckBox;
    public static final int twitterPostEdit = R.id.twitterPostEdit;
    public static final int twitterPostHintText = R.id.twitterPostHintText;
    public static final int userArchiveScreenSwitch = R.id.userArchiveScreenSwitch;
    // The language spinner's item (language_spinner_item).
    public static final int languageItemCode = R.id.languageItemCode;
    public static final int languageItemName = R.id.languageItemName;
    public static final int languageItemEnglishName = R.id.languageItemEnglishName;
    public static final int languageItemIcon = R.id.languageItemIcon;
    public static final int languageItemDetected = R.id.languageItemDetected;
    public static final int languageItemSelected = R.id.languageItemSelected;
    public static final int languageItemSeparator = R.id.languageItemSeparator;
    // The shared numbers view (share_numbers).
    public static final int searchField = R.id.searchField;
    public static final int filterButton = R.id.filterButton;
    public static final int pickerList = R.id.pickerList;
    public static final int drawList = R.id.drawList;
    // A draw row (draw_item) and the country header (country_header_item).
    public static final int ballsLayout = R.id.ballsLayout;
    public static final int gameName = R.id.gameName;
    public static final int drawInfo = R.id.drawInfo;
    public static final int flagIcon = R.id.flagIcon;
    /**
     * ball1 to ball22 are twenty-two ids in numeric order, followed by two extra ids and two bonus
     * ids.
     */
    public static final int ball1 = R.id.ball1;
    public static final int ball2 = R.id.ball2;
    public static final int ball3 = R.id.ball3;
    public static final int ball4 = R.id.ball4;
    public static final int ball5 = R.id.ball5;
    public static final int ball6 = R.id.ball6;
    public static final int ball7 = R.id.ball7;
    public static final int ball8 = R.id.ball8;
    public static final int ball9 = R.id.ball9;
    public static final int ball10 = R.id.ball10;
    public static final int ball11 = R.id.ball11;
    public static final int ball12 = R.id.ball12;
    public static final int ball13 = R.id.ball13;
    public static final int ball14 = R.id.ball14;
    public static final int ball15 = R.id.ball15;
    public static final int ball16 = R.id.ball16;
    public static final int ball17 = R.id.ball17;
    public static final int ball18 = R.id.ball18;
    public static final int ball19 = R.id.ball19;
    public static final int ball20 = R.id.ball20;
    public static final int ball21 = R.id.ball21;
    public static final int ball22 = R.id.ball22;
    public static final int extra1 = R.id.extra1;
    public static final int extra2 = R.id.extra2;
    public static final int bonus1 = R.id.bonus1;
    public static final int bonus2 = R.id.bonus2;
    // The country picker's item (picker_item).
    public static final int pickerItemContainer = R.id.pickerItemContainer;
    public static final int pickerItemIcon = R.id.pickerItemIcon;
    // The filter and draw menus.
    public static final int sortByDateItem = R.id.sortByDateItem;
    public static final int sortByCountryItem = R.id.sortByCountryItem;
    public static final int openAppItem = R.id.openAppItem;
    public static final int storeItem = R.id.storeItem;
    public static final int websiteItem = R.id.websiteItem;
}
