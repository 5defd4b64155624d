package com.jallevo.educatednumbers;

/**
 * The user's filter choices kept across a data download (ColumnUtils.storeChoices fills it), so
 * they can be brought back once the new draws are in.
 */
public class StatsHistory {
    /** The filter choices as the JSON ColumnUtils.toJson writes; null until stored. */
    public String choices;
}
