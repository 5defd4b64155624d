/*
 * Shows the game's ranges as the header, then one row per prize tier with its label and the main
 * and joker matches it needs.
 */
package com.jallevo.eujackpot;

import com.jallevo.educatednumbers.AppSettings;
import com.jallevo.educatednumbers.RankInfo;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Rules, navigation item 10: the game's ranges and its prize tiers, the top tier first.
 */
public class RulesFragment extends ScreenFragment {

    public RulesFragment() {
        super(10, R.layout.screen_list, null);
    }

    @Override
    void fill() {
        AppSettings settings = MainActivityFragment.dataState;
        AppSettings.DrawConfig draw = settings.drawConfig;
        ArrayList<String> rows = new ArrayList<>();
        RankInfo[] rankings = settings.limits.rankings;
        // Walking the rankings from the last entry down puts the tier stored last at the top of
        // the list.
        for (int i = rankings.length - 1; i >= 0; i--) {
            rows.add(MessageFormat.format(getString(R.string.screensRulesTier), rankings[i].label,
                    String.valueOf(rankings[i].mainMatches), String.valueOf(rankings[i].bonusMatches)));
        }
        // The header's placeholders take, in order, the main count, start and end, then the joker
        // count, start and end.
        show(MessageFormat.format(getString(R.string.screensRulesRanges), String.valueOf(settings.limits.maxNumbers),
                String.valueOf(draw.numbersRangeStart), String.valueOf(draw.numbersRangeEnd), String.valueOf(settings.limits.maxJokers),
                String.valueOf(draw.jokersRangeStart), String.valueOf(draw.jokersRangeEnd)), rows);
    }
}
