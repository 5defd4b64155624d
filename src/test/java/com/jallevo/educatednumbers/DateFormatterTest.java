/*
 * Checks that formatDate turns year-month-day text into day/month/year and passes empty or
 * impossible text through unchanged, and that parseDate returns null when the text does not fit
 * the pattern.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

public class DateFormatterTest {

    @Test
    public void formatsAndParsesDates() {
        assertEquals("02/10/2026", DateFormatter.formatDate("2026-10-02"));
        assertEquals("", DateFormatter.formatDate(""));
        assertEquals("2026-13-40", DateFormatter.formatDate("2026-13-40"));

        // Formatting the parsed value back shows that the hours and minutes survive.
        assertEquals("2026-10-02 20:15", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                .format(DateFormatter.parseDate("2026-10-02 20:15", "yyyy-MM-dd HH:mm")));
        assertNull(DateFormatter.parseDate("02/10/2026", "yyyy-MM-dd"));
    }
}
