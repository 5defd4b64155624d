package com.jallevo.educatednumbers;

import java.util.ArrayList;

/**
 * The columns a generation made: each column's sorted main numbers and jokers, at the same
 * index.
 */
public class GeneratedResult {
    public ArrayList<int[]> numbers = new ArrayList<>();
    public ArrayList<int[]> jokers = new ArrayList<>();
}
