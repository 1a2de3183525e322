/*
 * Stand-in for DxLoadingButton (com.dx.dxloadingbutton.lib), which no registry here serves. Only
 * the members this app calls: a Button that shows its state in its text. While loading and after
 * success it takes no clicks; a failure or reset gives back its own text and clicks.
 */
package com.dx.dxloadingbutton.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoadingButton extends Button {
    private CharSequence label;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        label = getText();
        setEnabled(false);
        setText("…");
    }

    public void loadingSuccessful() {
        setText("✓");
    }

    public void loadingFailed() {
        reset();
    }

    public void reset() {
        if (label != null) setText(label);
        setEnabled(true);
    }
}
