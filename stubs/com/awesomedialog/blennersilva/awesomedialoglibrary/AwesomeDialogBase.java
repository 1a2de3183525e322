/*
 * Stand-in for AwesomeDialog (com.awesomedialog.blennersilva.awesomedialoglibrary), which no
 * registry here serves: the part AwesomeInfoDialog and AwesomeSuccessDialog share, over
 * android.app.AlertDialog. The icon sits on a circle of the given colour; buttons take the given
 * background and text colours; a button runs its Closure and closes the dialog.
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

abstract class AwesomeDialogBase<T extends AwesomeDialogBase<T>> {
    final Context context;
    final AlertDialog.Builder builder;
    private int circleColor;
    private int iconRes;
    private int iconColor;
    /** Per button, positive [0] and negative [1]: background colour, text colour, action. */
    final int[] buttonBackground = new int[2];
    final int[] buttonText = new int[2];
    final Closure[] closures = new Closure[2];

    AwesomeDialogBase(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    @SuppressWarnings("unchecked")
    T self() {
        return (T) this;
    }

    public T setTitle(String title) {
        builder.setTitle(title);
        return self();
    }

    public T setMessage(String message) {
        builder.setMessage(message);
        return self();
    }

    public T setColoredCircle(int colorRes) {
        circleColor = colorRes;
        return self();
    }

    public T setDialogIconAndColor(int drawableRes, int colorRes) {
        iconRes = drawableRes;
        iconColor = colorRes;
        return self();
    }

    public T setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return self();
    }

    public T setPositiveButtonText(String text) {
        builder.setPositiveButton(text, null);
        return self();
    }

    public T setPositiveButtonbackgroundColor(int colorRes) {
        buttonBackground[0] = colorRes;
        return self();
    }

    public T setPositiveButtonTextColor(int colorRes) {
        buttonText[0] = colorRes;
        return self();
    }

    public T setPositiveButtonClick(Closure closure) {
        closures[0] = closure;
        return self();
    }

    public AlertDialog show() {
        if (iconRes != 0) {
            Drawable icon = ContextCompat.getDrawable(context, iconRes).mutate();
            if (iconColor != 0) icon.setTint(ContextCompat.getColor(context, iconColor));
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.setIntrinsicWidth(icon.getIntrinsicWidth());
            circle.setIntrinsicHeight(icon.getIntrinsicHeight());
            if (circleColor != 0) circle.getPaint().setColor(ContextCompat.getColor(context, circleColor));
            builder.setIcon(new LayerDrawable(new Drawable[]{circle, icon}));
        }
        AlertDialog dialog = builder.show();
        int[] which = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE};
        for (int i = 0; i < 2; i++) {
            Button button = dialog.getButton(which[i]);
            if (button == null) continue;
            if (buttonBackground[i] != 0) button.setBackgroundColor(ContextCompat.getColor(context, buttonBackground[i]));
            if (buttonText[i] != 0) button.setTextColor(ContextCompat.getColor(context, buttonText[i]));
            Closure closure = closures[i];
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (closure != null) closure.exec();
            });
        }
        return dialog;
    }
}
