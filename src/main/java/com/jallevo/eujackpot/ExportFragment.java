/*
 * Builds the whole CSV in memory when the button is pressed, then writes it in one go as UTF-8,
 * replacing any earlier user_archive.csv. The header cells come from the game limits in
 * MainActivityFragment.dataState, which must be set before the click. Each archive row becomes its
 * draw id followed by its parsed numbers and jokers. The success or failure text then replaces the
 * screen's title, over an empty row list.
 */
package com.jallevo.eujackpot;

import android.content.SharedPreferences;
import android.view.View;

import com.jallevo.educatednumbers.AppSettings;
import com.jallevo.educatednumbers.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Export, navigation item 13: writes the user archive to a CSV file in the app's files folder on
 * the shared storage, under the CSV preferences (field separator, two-line headers, leading
 * zeros), and says where.
 */
public class ExportFragment extends ScreenFragment implements View.OnClickListener {

    public ExportFragment() {
        super(13, R.layout.screen_list, null);
    }

    @Override
    void fill() {
        showButton(R.string.screensExportButton, this);
        show(getString(R.string.screensExportHint), new ArrayList<String>());
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = AppUtils.getPreferences(getActivity());
        String separator = prefs.getString("usrPrefsExportToCsvFieldSeparator", getString(R.string.csvDefaultSeparator));
        boolean multiLineHeaders = prefs.getBoolean("usrPrefsExportToCsvMultiLineHeaders", false);
        boolean leadingZeros = prefs.getBoolean("usrPrefsExportToCsvAddLeadingZeros", false);
        AppSettings.GenerateLimits limits = MainActivityFragment.dataState.limits;

        // One header line "Draw;N1..;J1..", or two: the groups over their cells, then their positions.
        StringBuilder header = new StringBuilder("Draw"), positions = new StringBuilder();
        // With 5 numbers and 2 jokers, i runs 1..7, and i 6 and 7 are jokers at positions 1 and 2.
        // One header line then reads Draw;N1;..;N5;J1;J2. Two lines read Numbers followed by four
        // empty cells and Jokers followed by one, over a positions line of ;1;2;3;4;5;1;2.
        for (int i = 1; i <= limits.maxNumbers + limits.maxJokers; i++) {
            boolean joker = i > limits.maxNumbers;
            int position = joker ? i - limits.maxNumbers : i;
            header.append(separator).append(!multiLineHeaders ? (joker ? "J" : "N") + position
                    : position == 1 ? (joker ? "Jokers" : "Numbers") : "");
            positions.append(separator).append(position);
        }
        StringBuilder csv = new StringBuilder(header).append('\n');
        if (multiLineHeaders) {
            csv.append(positions).append('\n');
        }
        ArrayList<String[]> columns = readArchive();
        for (String[] column : columns) {
            csv.append(column[0]);
            // Numbers and jokers are written as one run of cells, so a row lines up with the
            // header only when it holds maxNumbers and maxJokers values.
            for (int value : concat(parse(column[1]), parse(column[2]))) {
                // %02d pads single digits, so 7 becomes 07; Locale.US keeps the digits ASCII.
                csv.append(separator).append(leadingZeros ? String.format(Locale.US, "%02d", value) : String.valueOf(value));
            }
            csv.append('\n');
        }

        File file = new File(getActivity().getExternalFilesDir(null), "user_archive.csv");
        ArrayList<String> rows = new ArrayList<>();
        // The stream is closed even when writing fails; the message counts archive rows, not file
        // lines.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(csv.toString().getBytes(StandardCharsets.UTF_8));
            show(MessageFormat.format(getString(R.string.screensExportDone), String.valueOf(columns.size()), file.getAbsolutePath()), rows);
        } catch (IOException e) {
            AppUtils.logError("ExportFragment", e.toString());
            show(MessageFormat.format(getString(R.string.screensExportFailed), e.getMessage()), rows);
        }
    }

    /**
     * Returns a new array with a's values followed by b's; either array may be empty.
     */
    private static int[] concat(int[] a, int[] b) {
        int[] values = new int[a.length + b.length];
        System.arraycopy(a, 0, values, 0, a.length);
        System.arraycopy(b, 0, values, a.length, b.length);
        return values;
    }
}
