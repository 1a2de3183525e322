/*
 * Gives pressed feedback on an image by laying a fixed tint colour over it while a finger is down
 * or moving. The tint is removed on any other touch action, such as up or cancel.
 */
package com.solritra.easebuzzdmr.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TintSelectorImageView extends ImageView {

    private static final int TINT_SELECTOR_COLOR = Color.parseColor("#506DD3CE");

    public TintSelectorImageView(Context context) {
        super(context);
        // Each constructor makes the view clickable so that it receives the whole touch sequence
        // and not only the first down event.
        setClickable(true);
    }

    public TintSelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public TintSelectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setColorFilter(TINT_SELECTOR_COLOR, PorterDuff.Mode.SRC_OVER);
                postInvalidate();
                break;
            // Up, cancel and every other action fall through to here, so the tint never stays
            // after the touch ends.
            default:
                clearColorFilter();
                postInvalidate();
        }
        // The base handling still runs after the tint change, so click and long-click listeners
        // fire as usual.
        return super.onTouchEvent(event);
    }

}
