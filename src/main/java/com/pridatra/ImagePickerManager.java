package com.pridatra;

import android.app.Activity;
import android.content.Intent;

/** The gallery side of the photo picker: the user picks an existing image (request 200). */
public class ImagePickerManager extends PickerManager {

    public ImagePickerManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void sendToExternalApp() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // The activity's result handler sees request code 200 for this pick.
        activity.startActivityForResult(Intent.createChooser(pick, "Select Picture"), 200);
    }
}
