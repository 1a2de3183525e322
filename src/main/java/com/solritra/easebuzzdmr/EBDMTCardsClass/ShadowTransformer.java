package com.solritra.easebuzzdmr.EBDMTCardsClass;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.solritra.easebuzzdmr.Interface.CardAdapter;

/**
 * Lifts and enlarges the card in the middle of the pager: a card at the centre gets the adapter's
 * base elevation times MAX_ELEVATION_FACTOR and a tenth more size; one a page or more aside keeps
 * its base elevation and size.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {
    private static final float SCALE_GAIN = 0.1f;
    private final CardAdapter adapter;

    /** The pager is the one this is set on; the adapter holds its cards. */
    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
        // nearness is 1 at the centre and 0 at one page or more away. For example, position -0.5
        // gives 0.5.
        float nearness = Math.max(0f, 1f - Math.abs(position));
        float base = adapter.getBaseElevation();
        // The card for this page is the page itself or a direct child of it. A page without a
        // matching card is only scaled.
        for (int i = 0; i < adapter.getCount(); i++) {
            CardView card = adapter.getCardViewAt(i);
            if (card != null && (card == page || card.getParent() == page)) {
                // With factor F, nearness 0.5 gives base × (1 + (F − 1) / 2).
                card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * nearness);
            }
        }
        // The scale is 1.1 at the centre and 1.05 at half a page away.
        page.setScaleX(1 + SCALE_GAIN * nearness);
        page.setScaleY(1 + SCALE_GAIN * nearness);
    }
}
