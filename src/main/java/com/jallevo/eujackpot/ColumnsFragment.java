package com.jallevo.eujackpot;

import com.jallevo.educatednumbers.GeneratedColumn;
import com.jallevo.educatednumbers.GeneratedResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Generated columns, navigation item 12: the columns generated in this run, oldest first, each
 * result once (the requests of one home screen share theirs).
 */
public class ColumnsFragment extends ScreenFragment {

    public ColumnsFragment() {
        super(12, R.layout.screen_list, "extendedStatsScreenOn");
    }

    @Override
    void fill() {
        ArrayList<String> rows = new ArrayList<>();
        HashSet<GeneratedResult> listed = new HashSet<>();
        for (GeneratedColumn request : ((MainActivityFragment) getActivity()).getColumnHistory()) {
            GeneratedResult result = request.result;
            if (result == null || !listed.add(result))
                continue;
            for (int i = 0; i < result.numbers.size(); i++) {
                rows.add(MessageFormat.format(getString(R.string.screensGeneratedRow), String.valueOf(rows.size() + 1),
                        join(result.numbers.get(i)), join(result.jokers.get(i))));
            }
        }
        show(null, rows);
    }
}
