/*
 * Shows StateData items in a spinner, with the closed view and the drop-down rows built the same
 * way from the layout the caller passes; only the state name is displayed, the numeric id is not.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.GetSet.StateData;
import com.norvalia.R;

import java.util.ArrayList;

/** Spinner rows of the state list: each row shows the state's name in the layout's desc view. */
public class SPStateAdapter extends ArrayAdapter<StateData> {
    private final int layout;

    public SPStateAdapter(Context context, int layout, ArrayList<StateData> states) {
        super(context, layout, states);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is given; the layout must hold a TextView with
        // id desc.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) row.findViewById(R.id.desc)).setText(getItem(position).getStateName());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
