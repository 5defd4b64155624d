package com.jallevo.eujackpot;

import java.util.Arrays;

/**
 * Help, navigation item 6: a help text, one paragraph a row.
 */
public class HelpFragment extends ScreenFragment {

    public HelpFragment() {
        super(6, R.layout.screen_list, null);
    }

    @Override
    void fill() {
        show(getString(R.string.screensHelpTitle), Arrays.asList(getResources().getStringArray(R.array.screensHelpItems)));
    }
}
