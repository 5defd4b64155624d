package com.jallevo.educatednumbers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One generation request: the user's selections, the filters the columns must pass, and the
 * result the generation fills.
 */
public class GeneratedColumn {

    public AppSettings settings;

    /** The columns generated for this request. */
    public GeneratedResult result;

    // ---- Selections (GenerateScreenHelper fills them) ----

    /** Main numbers and jokers in each column. */
    public int numbersCount, jokersCount;
    /** Numbers and jokers every column holds, and those none holds. */
    public ArrayList<Integer> enabledNumbers = new ArrayList<>();
    public ArrayList<Integer> excludedNumbers = new ArrayList<>();
    public ArrayList<Integer> enabledJokers = new ArrayList<>();
    public ArrayList<Integer> excludedJokers = new ArrayList<>();
    /** Combinations ("a,b,c", sorted) that no column holds all numbers of. */
    public ArrayList<String> excludedCombinations = new ArrayList<>();
    /** How many of the selected numbers a draw must hold to count in the selection's stats. */
    public int numbersToFind;
    /** The draw the columns are made for. */
    public String drawId = "";

    /** True when the sorted numbers hold every number of one excluded combination. */
    public boolean holdsExcludedCombination(int[] numbers) {
        for (String combination : excludedCombinations) {
            boolean all = true;
            for (String value : combination.split(","))
                all &= Arrays.binarySearch(numbers, Integer.parseInt(value.trim())) >= 0;
            if (all)
                return true;
        }
        return false;
    }

    // ---- Filters (ColumnUtils collects, stores and applies them) ----

    /**
     * Small/big filter of the main numbers: with checkSmallBig on, a column holds exactly
     * minCountSmallBig small numbers, or, when relative, at least that many small and as many big.
     */
    public boolean checkSmallBig, isRelativeSmallBig;
    public int minCountSmallBig;
    /** The same filter for the jokers, counted with smallJokersSelected. */
    public boolean filterSmallBigJoker, isRelativeSmallBigJoker;
    public int smallJokersSelected;

    /** Whether the user's level has the jokers' filter (the extended filters): else it is off. */
    public boolean hasJokersFilter() {
        return settings != null && settings.screenInfo.filtersEnabled;
    }

    /**
     * Whether a sorted column passes the filters that are on. A small value lies in the lower
     * half of its range (1-25 of 1-50, 1-6 of 1-12).
     */
    public boolean matchesFilters(int[] numbers, int[] jokers) {
        return (!checkSmallBig || passesSmallBig(numbers, settings.drawConfig.numbersRangeStart, settings.drawConfig.numbersRangeEnd, isRelativeSmallBig, minCountSmallBig))
                && (!filterSmallBigJoker || passesSmallBig(jokers, settings.drawConfig.jokersRangeStart, settings.drawConfig.jokersRangeEnd, isRelativeSmallBigJoker, smallJokersSelected));
    }

    private static boolean passesSmallBig(int[] values, int start, int end, boolean relative, int count) {
        int small = 0;
        for (int value : values) {
            if (value < start + (end - start + 1) / 2) {
                small++;
            }
        }
        return relative ? Math.min(small, values.length - small) >= count : small == count;
    }

    public GeneratedColumn(AppSettings settings) {
        this.settings = settings;
        if (settings != null) {
            this.numbersCount = settings.gameSettings.numbersToGenerate;
            this.jokersCount = settings.gameSettings.jokersToGenerate;
        }
    }
}
