/*
 * Stand-in for KMPAutoCompleteTextView (cn.refactor.kmpautotextview), which no registry here
 * serves. Only the members this app calls: an AutoCompleteTextView whose popup offers the given
 * items that contain the typed text anywhere (case ignored), and tells its listener which one was
 * picked (the item's text and its place in the given list).
 */
package cn.refactor.kmpautotextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KMPAutoComplTextView extends AutoCompleteTextView {
    private final List<String> datas = new ArrayList<>();

    public interface OnPopupItemClickListener {
        void onPopupItemClick(CharSequence text, int pos);
    }

    public KMPAutoComplTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    public void setDatas(List<String> items) {
        datas.clear();
        datas.addAll(items);
        setAdapter(new ContainsAdapter(getContext()));
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        setOnItemClickListener((parent, view, position, id) -> {
            String text = (String) parent.getItemAtPosition(position);
            listener.onPopupItemClick(text, datas.indexOf(text));
        });
    }

    private class ContainsAdapter extends ArrayAdapter<String> {
        private final List<String> shown = new ArrayList<>();

        ContainsAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line);
        }

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public String getItem(int position) {
            return shown.get(position);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence typed) {
                    List<String> found = new ArrayList<>();
                    String part = typed == null ? "" : typed.toString().toLowerCase(Locale.ROOT);
                    for (String item : datas) {
                        if (item.toLowerCase(Locale.ROOT).contains(part)) found.add(item);
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence typed, FilterResults results) {
                    shown.clear();
                    shown.addAll((List<String>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
    }
}
