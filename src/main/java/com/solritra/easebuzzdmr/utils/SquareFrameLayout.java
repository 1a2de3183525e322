/*
 * A FrameLayout that measures itself and its children as a square whose side is the smaller of the
 * two sizes it is offered.
 */
package com.solritra.easebuzzdmr.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measures as a square using the smaller of the available width and height
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (maxWidth < maxHeight) {
            setMeasuredDimension(maxWidth, maxWidth );
            // FrameLayout's own measuring, given the smaller spec for both axes, fits the children
            // into the square and sets the final size itself, replacing the value set above. For
            // example, a width of 300 and a height of 500 both become 300.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            setMeasuredDimension(maxHeight, maxHeight );
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }

}
