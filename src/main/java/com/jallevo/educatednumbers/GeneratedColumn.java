package com.jallevo.educatednumbers;

import java.util.ArrayList;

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

    // ---- Filters (ColumnUtils collects, stores and applies them) ----

    public GeneratedColumn(AppSettings settings) {
        this.settings = settings;
        if (settings != null) {
            this.numbersCount = settings.gameSettings.numbersToGenerate;
            this.jokersCount = settings.gameSettings.jokersToGenerate;
        }
    }
}
