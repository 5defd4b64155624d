package com.jallevo.educatednumbers;

/**
 * One prize tier: its label and the main and bonus numbers a column must match to win it.
 */
public class RankInfo {
    public String label;
    public int mainMatches;
    public int bonusMatches;
}
