/*
 * Starts the camera app to take a photo into a new JPEG in the shared Pictures directory. The
 * photo's FileProvider URI is kept in the inherited mProcessingPhotoUri field.
 */
package com.pridatra;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class CameraPickerManager extends PickerManager {

    public CameraPickerManager(Activity activity) {
        super(activity);
    }

    @Override
    protected void sendToExternalApp() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File sdCardDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        // The file name is the current time in milliseconds, so two captures started in the same
        // millisecond would get the same file.
        File photoPath = new File(sdCardDirectory,currentTimeMillis+ ".jpg");
        // The authority is the app's package name plus ".provider"; FileProvider throws
        // IllegalArgumentException unless a provider with that authority is declared.
        mProcessingPhotoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", photoPath);
        mProcessingPhotoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", photoPath);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mProcessingPhotoUri);
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The camera's result comes back to onActivityResult under request code 200.
        activity.startActivityForResult(takePhotoIntent, 200);
    }

}
