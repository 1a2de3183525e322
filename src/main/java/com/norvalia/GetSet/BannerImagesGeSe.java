/*
 * Holds one Bitmap; CollectionSliderimage reads it for each page, and a null bitmap leaves that
 * page's ImageView empty.
 */
package com.norvalia.GetSet;

import android.graphics.Bitmap;

/** One banner image of a slider. */
public class BannerImagesGeSe {
    private Bitmap imagebitmape;

    public Bitmap getImagebitmape() {
        return imagebitmape;
    }

    public void setImagebitmape(Bitmap imagebitmape) {
        this.imagebitmape = imagebitmape;
    }
}
