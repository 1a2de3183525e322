/*
 * Stand-in for uCrop (com.yalantis:ucrop). The one version Maven Central serves (2.2.0) is built
 * on the old support library (its UCropActivity extends android.support.v7.app.AppCompatActivity),
 * which this androidx app does not have. Only the members the app's picker calls: a crop request
 * from a source image to a destination file, started for result with REQUEST_CROP, and the
 * cropped image's address read from the result (see UCropActivity).
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_TOOLBAR_COLOR = "com.yalantis.ucrop.ToolbarColor";

    private final Intent request = new Intent();

    private UCrop(Uri source, Uri destination) {
        request.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        // Always puts a toolbar colour, 0 when none was set; uCrop's Options passes on only what
        // was set.
        request.putExtra(EXTRA_TOOLBAR_COLOR, options.toolbarColor);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(request).setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    /** The cropped image of a crop result, or null. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        private int toolbarColor;

        public void setToolbarColor(int color) {
            toolbarColor = color;
        }
    }
}
