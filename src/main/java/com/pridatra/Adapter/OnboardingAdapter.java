/*
 * Feeds a RecyclerView-based pager with one page per OnboardingItem. onCreateViewHolder inflates
 * onboarding_item. onBindViewHolder sets that page's picture from the item's drawable id and its
 * text from the item's description.
 */
package com.pridatra.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.GetSet.OnboardingItem;
import com.pridatra.R;

import java.util.List;

/** The onboarding slides: one page per item, its picture above its text. */
public class OnboardingAdapter extends RecyclerView.Adapter<OnboardingAdapter.Page> {
    private final List<OnboardingItem> items;

    public OnboardingAdapter(List<OnboardingItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Page onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Page(LayoutInflater.from(parent.getContext()).inflate(R.layout.onboarding_item, parent, false));
    }

    /**
     * The lookups run on every bind because Page keeps no view references. The layout must hold
     * item_image as an ImageView and item_text as a TextView.
     */
    @Override
    public void onBindViewHolder(@NonNull Page page, int position) {
        ((ImageView) page.itemView.findViewById(R.id.item_image)).setImageResource(items.get(position).getImage());
        ((TextView) page.itemView.findViewById(R.id.item_text)).setText(items.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Page extends RecyclerView.ViewHolder {
        Page(View view) {
            super(view);
        }
    }
}
