/*
 * Backs an AutoCompleteTextView of members: the full list stays in members while shown holds what
 * the dropdown currently lists. Typing runs the Filter, which builds a new list of matches and
 * publishes it into shown. getCount, getItem and getView all read shown, so the dropdown follows
 * the filter. Choosing an entry puts that member's firm name into the text box.
 */
package com.pridatra.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvalia.GetSet.AutocompletetextviewGeSe;
import com.pridatra.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Member suggestions of a member picker: the members whose firm, mobile number or member code
 * contains the typed text (any case), each shown as "firm (mobile)".
 */
public class AutoCompleteAdapter2 extends ArrayAdapter<AutocompletetextviewGeSe> {
    private final int layout;
    private final ArrayList<AutocompletetextviewGeSe> members;
    /**
     * Starts as the very same list as members, so before any filtering every member is listed.
     */
    private ArrayList<AutocompletetextviewGeSe> shown;

    public AutoCompleteAdapter2(Context context, int layout, ArrayList<AutocompletetextviewGeSe> members) {
        super(context, layout, members);
        this.layout = layout;
        this.members = members;
        this.shown = members;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @NonNull
    @Override
    public AutocompletetextviewGeSe getItem(int position) {
        return shown.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses the recycled row when one is given; only the desc TextView is set.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) row.findViewById(R.id.desc)).setText(getItem(position).getAfirm() + " (" + getItem(position).getAmob() + ")");
        return row;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence typed) {
                ArrayList<AutocompletetextviewGeSe> found = new ArrayList<>();
                // Null or empty input becomes the empty string, which every non-null field
                // contains, so it lists each member with at least one non-null field. Locale.ROOT
                // keeps lower-casing independent of the device language. Typing "12" matches a
                // mobile 9812345678 or a code M120.
                String text = typed == null ? "" : typed.toString().toLowerCase(Locale.ROOT);
                for (AutocompletetextviewGeSe m : members) {
                    if (contains(m.getAfirm(), text) || contains(m.getAmob(), text) || contains(m.getAmcode(), text)) found.add(m);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence typed, FilterResults results) {
                // Runs on the UI thread after the background filtering, swaps in the match list
                // and redraws the dropdown.
                shown = (ArrayList<AutocompletetextviewGeSe>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object member) {
                return ((AutocompletetextviewGeSe) member).getAfirm();
            }
        };
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }
}
