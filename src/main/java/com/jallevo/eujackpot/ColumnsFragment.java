package com.jallevo.eujackpot;

import com.jallevo.educatednumbers.GeneratedColumn;
import com.jallevo.educatednumbers.GeneratedResult;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Generated columns, navigation item 12: the columns generated in this run, oldest first.
 */
public class ColumnsFragment extends ScreenFragment {

    public ColumnsFragment() {
        super(12, R.layout.screen_list, "extendedStatsScreenOn");
    }

    @Override
    void fill() {
        ArrayList<String> rows = new ArrayList<>();
        for (GeneratedColumn request : ((MainActivityFragment) getActivity()).getColumnHistory()) {
            GeneratedResult result = request.result;
            for (int i = 0; result != null && i < result.numbers.size(); i++) {
                rows.add(MessageFormat.format(getString(R.string.screensGeneratedRow), String.valueOf(rows.size() + 1),
                        join(result.numbers.get(i)), join(result.jokers.get(i))));
            }
        }
        show(null, rows);
    }
}
