/*
 * Stand-in for BottomDialogs (com.github.javiersantos.bottomdialogs), which no registry here
 * serves. Only the members this app calls, over Material's BottomSheetDialog: a header with the
 * icon and title above the caller's view. The same view may be handed to one dialog after another.
 */
package com.github.javiersantos.bottomdialogs;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomDialog {
    private final BottomSheetDialog dialog;

    private BottomDialog(Builder builder) {
        dialog = new BottomSheetDialog(builder.activity);
        dialog.setCancelable(builder.cancelable);
        LinearLayout content = new LinearLayout(builder.activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * builder.activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(builder.activity);
        title.setText(builder.title);
        title.setTextSize(18);
        title.setCompoundDrawablesWithIntrinsicBounds(builder.icon, null, null, null);
        title.setCompoundDrawablePadding(pad / 2);
        content.addView(title);
        if (builder.customView != null) {
            if (builder.customView.getParent() != null) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            content.addView(builder.customView);
        }
        dialog.setContentView(content);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private Drawable icon;
        private boolean cancelable = true;
        private View customView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View view) {
            customView = view;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
