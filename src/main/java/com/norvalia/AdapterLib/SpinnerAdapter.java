/*
 * Filterable string adapter whose displayed entries can be narrowed by a case-insensitive
 * substring search. fullList is what getCount, getItem and so getView read. mOriginalValues keeps
 * a copy of every entry so a filter can always start from the full set. ArrayFilter builds a new
 * list in performFiltering, and publishResults swaps it into fullList before notifying the view.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Locale;

public class SpinnerAdapter extends ArrayAdapter<String> implements Filterable {

    private ArrayList<String> fullList;
    private ArrayList<String> mOriginalValues;

    private ArrayFilter mFilter;

    public SpinnerAdapter(Context ctx, int layoutResourceId, int textViewResourceId, ArrayList<String> objects) {
        super(ctx, layoutResourceId, textViewResourceId, objects);
        // fullList starts as the caller's list and is later replaced by filter results. The copy
        // in mOriginalValues keeps the unfiltered entries.
        fullList = objects;
        mOriginalValues = new ArrayList<>(objects);
    }

    /**
     * Replaces both the shown list and the unfiltered copy, so any earlier filter result is
     * dropped.
     */
    public void refresh(ArrayList<String> objects) {
        this.fullList = objects;
        mOriginalValues = new ArrayList<>(objects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the filtered list, not the superclass's list, so only matches are offered.
        return fullList.size();
    }

    @Override
    public String getItem(int position) {
        return fullList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter builds the row from getItem, which reads fullList, so rows show the
        // filtered entries.
        return super.getView(position, convertView, parent);
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and then reused for every call.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {
        private final Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                synchronized (lock) {
                    mOriginalValues = new ArrayList<>(fullList);
                }
            }

            // An empty or null prefix restores a fresh copy of all entries.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<String> list;
                synchronized (lock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Both sides are lower-cased in the default locale and matched anywhere in the
                // text, e.g. prefix "an" matches "Mango" and "BANANA".
                String prefixString = prefix.toString().toLowerCase(Locale.getDefault());

                ArrayList<String> values = mOriginalValues;

                final int count = values.size();
                final ArrayList<String> newValues = new ArrayList<String>(count);

                for (int i = 0; i < count; i++) {
                    final String value = values.get(i);
                    final String valueText = value.toLowerCase(Locale.getDefault());

                    // Contains match
                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result leaves an empty list rather than a null one, so getCount stays safe.
            if (results.values != null) {
                fullList = (ArrayList<String>) results.values;
            } else {
                fullList = new ArrayList<String>();
            }

            // With no matches the data set is marked invalidated instead of merely changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


}
