/*
 * Feeds the navigation drawer's list: getView reuses or inflates a drawer row, then fills its
 * icon, HTML-rendered title and counter from the entry at that position. The adapter keeps the
 * caller's list itself rather than a copy, so counters changed through getEntries are the values
 * rows read when next drawn.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The navigation drawer's rows: each entry's icon, title and counter; a position is the screen's
 * number.
 */
public class NavDrawerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<DrawEntry> entries;

    public NavDrawerAdapter(Context context, ArrayList<DrawEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    /** The entries the rows show; ColumnUtils.refreshNavItems updates their counters. */
    public ArrayList<DrawEntry> getEntries() {
        return entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids follow list order rather than identifying entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; otherwise inflates without attaching, since the
        // list view adds rows itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        DrawEntry entry = entries.get(position);
        ((ImageView) row.findViewById(R.id.navItemIcon)).setImageResource(entry.icon);
        ((TextView) row.findViewById(R.id.navItemTitle)).setText(Html.fromHtml(entry.title));
        TextView counter = row.findViewById(R.id.navItemCounter);
        counter.setText(String.valueOf(entry.counter));
        // Only a negative counter hides the view, so zero still shows as "0".
        counter.setVisibility(entry.counter < 0 ? View.GONE : View.VISIBLE);
        return row;
    }
}
