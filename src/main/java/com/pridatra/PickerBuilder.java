/*
 * Each setter passes its option straight to the PickerManager chosen in the constructor and
 * returns the builder for chaining. start then puts that manager in the shared GlobalHolder and
 * opens TempActivity, which runs the pick. Options take effect only if set before the manager is
 * handed over. Calling start again hands over the same manager with whatever options it holds
 * then.
 */
package com.pridatra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts a photo pick: type 0 picks from the gallery, 1 takes a photo with the camera. The picked
 * photo is cropped and saved as <folder>/<name>.jpg, and its address goes to the image listener.
 */
public class PickerBuilder {
    /**
     * Gets the cropped file's Uri after a successful pick. It is not called when the crop gives no
     * output.
     */
    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    /**
     * Called when any requested storage permission is denied, just before the picking activity is
     * finished.
     */
    public interface onPermissionRefusedListener {
        void onPermissionRefused();
    }

    private final Activity activity;
    private final PickerManager pickerManager;

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        // Any type other than 1, not only 0, picks from the gallery.
        pickerManager = type == 1 ? new CameraPickerManager(activity) : new ImagePickerManager(activity);
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        pickerManager.setOnImageReceivedListener(listener);
        return this;
    }

    public PickerBuilder setOnPermissionRefusedListener(onPermissionRefusedListener listener) {
        pickerManager.setOnPermissionRefusedListener(listener);
        return this;
    }

    public PickerBuilder setCropScreenColor(int color) {
        pickerManager.setCropActivityColor(color);
        return this;
    }

    public PickerBuilder setImageName(String name) {
        pickerManager.setImageName(name);
        return this;
    }

    public PickerBuilder setImageFolderName(String folderName) {
        pickerManager.setImageFolderName(folderName);
        return this;
    }

    public void start() {
        // The Intent carries no data, so TempActivity can reach the manager only through the
        // holder, which is set before the start.
        GlobalHolder.Companion.getInstance().setPickerManager(pickerManager);
        activity.startActivity(new Intent(activity, TempActivity.class));
    }
}
