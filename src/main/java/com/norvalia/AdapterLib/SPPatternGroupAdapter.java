/*
 * Shows PatternGroupGeSe items in a spinner, building the closed view and the drop-down rows the
 * same way from the one layout passed in; the isPattern flag fixed at construction decides whether
 * each row's desc text is the pattern name or the group name.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.GetSet.PatternGroupGeSe;
import com.norvalia.R;

import java.util.ArrayList;

/** Spinner rows of the pattern list, or of the group list when isPattern is false. */
public class SPPatternGroupAdapter extends ArrayAdapter<PatternGroupGeSe> {
    private final int layout;
    private final boolean isPattern;

    public SPPatternGroupAdapter(Context context, int layout, ArrayList<PatternGroupGeSe> items, boolean isPattern) {
        super(context, layout, items);
        this.layout = layout;
        this.isPattern = isPattern;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the spinner offers one, so only new rows are inflated; the
        // layout must contain a TextView with id desc.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        PatternGroupGeSe item = getItem(position);
        ((TextView) row.findViewById(R.id.desc)).setText(isPattern ? item.getPatternname() : item.getGroupname());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
