/*
 * Lets a card pager report its base elevation, card views and page count.
 */
package com.solritra.easebuzzdmr.Interface;

import androidx.cardview.widget.CardView;

public interface CardAdapter
{
    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
