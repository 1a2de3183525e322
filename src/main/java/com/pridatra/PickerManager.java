/*
 * Runs one pick on the activity it holds. pickPhotoWithPermission either asks for storage access
 * or goes straight to the subclass's sendToExternalApp, and handlePermissionResult continues from
 * the answer. startCropActivity crops whatever Uri setUri stored last, and handleCropResult
 * reports the output and finishes the activity. The name, folder and colour from PickerBuilder are
 * read only when the crop starts, so they must be set before then.
 */
package com.pridatra;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * One photo pick, driven by TempActivity: asks for storage access (request 201), lets an outside
 * app supply the photo (request 200, see the subclasses), crops it (uCrop, request 69) into
 * <external storage>/<folder>/<name>.jpg and hands that file to the listener.
 */
public abstract class PickerManager {
    protected Activity activity;
    protected Uri mProcessingPhotoUri;
    private Uri uri;
    private PickerBuilder.onImageReceivedListener imageReceivedListener;
    private PickerBuilder.onPermissionRefusedListener permissionRefusedListener;
    private int cropActivityColor;
    /**
     * Defaults to the creation time in milliseconds, so two managers with no name set write
     * different files unless made in the same millisecond.
     */
    private String imageName = String.valueOf(System.currentTimeMillis());
    private String imageFolderName = "";

    public PickerManager(Activity activity) {
        this.activity = activity;
    }

    protected abstract void sendToExternalApp();

    /**
     * Permission requests, the crop start and finish all act on this field, so it must point at
     * the activity running the pick.
     */
    public PickerManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Android 13 (TIRAMISU) and up ask only to read images; older versions ask to read and write
     * external storage.
     */
    private static String[] storagePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public void pickPhotoWithPermission() {
        // Stops at the first missing permission and requests the whole set again, so one dialog
        // covers all of them. With every permission granted, the pick starts at once.
        for (String permission : storagePermissions()) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back under request code 201, and its grant results must be
                // passed to handlePermissionResult.
                ActivityCompat.requestPermissions(activity, storagePermissions(), 201);
                return;
            }
        }
        sendToExternalApp();
    }

    public void handlePermissionResult(int[] grantResults) {
        // A single denial refuses the pick: the listener is told, if set, and the activity closes.
        // An array with no denial, empty included, goes on to sendToExternalApp.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (permissionRefusedListener != null) permissionRefusedListener.onPermissionRefused();
                activity.finish();
                return;
            }
        }
        sendToExternalApp();
    }

    /** The file the camera was asked to write the photo to. */
    public Uri getImageFile() {
        return mProcessingPhotoUri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void startCropActivity() {
        // mkdirs' result is not checked; a folder that already exists is left as it is.
        File folder = new File(Environment.getExternalStorageDirectory(), imageFolderName);
        folder.mkdirs();
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(cropActivityColor);
        // The output path is built from the name and folder current at this moment. The caller
        // must pass the crop screen's result data to handleCropResult.
        UCrop.of(uri, Uri.fromFile(new File(folder, imageName + ".jpg"))).withOptions(options).start(activity);
    }

    /**
     * The output Uri is read from the crop result. With no output or no listener nothing is
     * reported, but the activity closes either way.
     */
    public void handleCropResult(android.content.Intent data) {
        Uri cropped = UCrop.getOutput(data);
        if (cropped != null && imageReceivedListener != null) imageReceivedListener.onImageReceived(cropped);
        activity.finish();
    }

    /**
     * Package-private, so only code in this package, such as PickerBuilder, sets these.
     */
    void setOnImageReceivedListener(PickerBuilder.onImageReceivedListener listener) {
        imageReceivedListener = listener;
    }

    void setOnPermissionRefusedListener(PickerBuilder.onPermissionRefusedListener listener) {
        permissionRefusedListener = listener;
    }

    void setCropActivityColor(int color) {
        cropActivityColor = color;
    }

    void setImageName(String name) {
        imageName = name;
    }

    void setImageFolderName(String folderName) {
        imageFolderName = folderName;
    }
}
