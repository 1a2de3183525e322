/*
 * Serves a pager from a list of drawable ids. Each page is a fresh ImageView that is added to the
 * container and also returned as the page key. Because the key is the view, isViewFromObject
 * compares by identity and destroyItem can remove the key as the view.
 */
package com.pridatra.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Banner pages from the app's own drawables, one image per page. */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Integer> images;

    public ImagePagerAdapter(Context context, List<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // No view is reused; a page the pager has discarded is rebuilt here when it is shown
        // again.
        ImageView image = new ImageView(context);
        image.setImageResource(images.get(position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
