package com.jallevo.eujackpot;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * The user archive, navigation item 2: the stored columns by draw id, newest first.
 */
public class HistoryFragment extends ScreenFragment {

    public HistoryFragment() {
        super(2, R.layout.screen_list, "userArchiveScreenOn");
    }

    @Override
    void fill() {
        ArrayList<String> rows = new ArrayList<>();
        for (String[] column : readArchive()) {
            rows.add(MessageFormat.format(getString(R.string.screensColumnRow), column[0],
                    join(parse(column[1])), join(parse(column[2]))));
        }
        show(null, rows);
    }
}
