/*
 * Subclasses supply only bind. For each new holder RowAdapter inflates the layout given to its
 * constructor, hands the item at a position to bind, and counts the list it was given.
 */
package com.pridatra.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The report lists' common part: one row layout per item of a list; each adapter fills its row's texts. */
abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.Row> {
    protected final Context context;
    private final List<T> items;
    private final int layout;

    RowAdapter(Context context, List<T> items, int layout) {
        this.context = context;
        // Kept by reference, so items the caller adds to its list later appear once the adapter is
        // notified.
        this.items = items;
        this.layout = layout;
    }

    abstract void bind(Row row, T item);

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Row(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        bind(row, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Row extends RecyclerView.ViewHolder {
        Row(View view) {
            super(view);
        }

        void text(int id, CharSequence value) {
            ((TextView) itemView.findViewById(id)).setText(value);
        }
    }
}
