package com.jallevo.educatednumbers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts the dates the database and the server keep ('yyyy-MM-dd') to the form the screens show
 * ('dd/MM/yyyy') and reads dates back.
 */
public class DateFormatter {

    /**
     * The display form of a 'yyyy-MM-dd' date, e.g. "2026-10-02" gives "02/10/2026"; a text that
     * is no such date is returned as it is.
     */
    public static String formatDate(String date) {
        Date parsed = parseDate(date, "yyyy-MM-dd");
        return parsed == null ? date : new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(parsed);
    }

    /**
     * Reads a date in the given pattern, or gives null when the text does not match it.
     */
    public static Date parseDate(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return date == null ? null : format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
