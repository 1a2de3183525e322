/*
 * Supplies the banner pages to a ViewPager. The pager asks getCount for the page count and calls
 * instantiateItem to build an ImageView for a position and add it to the container. It calls
 * destroyItem to remove that view once it leaves the pager's range. The ImageView itself is the
 * page's key object, so isViewFromObject matches it by identity.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvalia.GetSet.BannerImagesGeSe;

import java.util.ArrayList;

/** Pages of the banner slider: one image each, from the banners' bitmaps. */
public class CollectionSliderimage extends PagerAdapter {
    private final ArrayList<BannerImagesGeSe> banners;
    private final Context context;

    public CollectionSliderimage(ArrayList<BannerImagesGeSe> banners, Context context) {
        this.banners = banners;
        this.context = context;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        // FIT_XY stretches the bitmap to fill the whole page, without keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageBitmap(banners.get(position).getImagebitmape());
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
