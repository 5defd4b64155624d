package com.jallevo.eujackpot;

import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevo.educatednumbers.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawer screen: sets its title and analytics name, keeps the display on while its preference
 * is "1" (and lets it sleep otherwise), inflates its layout and fills it. The plain screens show a
 * header, an optional button and a list of rows (screen_list).
 */
abstract class ScreenFragment extends Fragment {

    /** The drawer position and the layout of the screen. */
    private final int position, layoutId;

    /** The preference that keeps the display on in this screen, or null. */
    private final String screenOnKey;

    /** The inflated layout. */
    View rootView;

    ScreenFragment(int position, int layoutId, String screenOnKey) {
        this.position = position;
        this.layoutId = layoutId;
        this.screenOnKey = screenOnKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivityFragment) getActivity()).setNavTitle(position, true);
        if (screenOnKey != null && "1".equals(AppUtils.getPreferences(getActivity()).getString(screenOnKey, "0"))) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        rootView = inflater.inflate(layoutId, container, false);
        fill();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivityFragment.setScreenName(getActivity(), getResources().getStringArray(R.array.nav_drawer_items)[position]);
    }

    /** Fills the inflated layout (rootView). */
    abstract void fill();

    /**
     * Shows the header above the rows; a null header says there are no records when there are no
     * rows.
     */
    void show(String header, List<String> rows) {
        ((TextView) rootView.findViewById(R.id.screenHeader)).setText(header != null ? header
                : rows.isEmpty() ? getString(R.string.statsNoRecordsToShow) : "");
        ((ListView) rootView.findViewById(R.id.screenList)).setAdapter(
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /** Shows the screen's button with the text, calling the listener when pressed. */
    void showButton(int textId, View.OnClickListener listener) {
        Button button = (Button) rootView.findViewById(R.id.screenButton);
        button.setText(textId);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /** Opens the app's database. */
    SQLiteDatabase openDatabase() {
        return AppUtils.openDatabase(getActivity(), MainActivityFragment.dataState, "jallevo.eujackpot.db");
    }

    /**
     * Reads the user archive, newest draw first: each stored column's draw id, its numbers
     * 'a,b,c,d,e' and its jokers 'x,y'.
     */
    ArrayList<String[]> readArchive() {
        ArrayList<String[]> columns = new ArrayList<>();
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.rawQuery("SELECT drawId, numbers, jokers FROM user_archive ORDER BY drawId DESC, id DESC", null);
        while (cursor.moveToNext()) {
            columns.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
        }
        cursor.close();
        AppUtils.closeDatabase(db);
        return columns;
    }

    /** The values as a line shows them, e.g. "3 17 25 40 48". */
    static String join(int[] values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            text.append(text.length() > 0 ? " " : "").append(value);
        }
        return text.toString();
    }

    /** The values of a stored list 'a,b,c'. */
    static int[] parse(String list) {
        String[] parts = list.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }
}
