/*
 * Stand-in for PermissionMadeEasy (com.somesh.permissionmadeeasy), which no registry here serves.
 * Only the members this app calls, over ActivityCompat's permission calls: permissions already
 * granted are reported at once, the others are asked for and reported from the activity's result.
 */
package com.somesh.permissionmadeeasy.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.Collections;

public class PermissionHelper {
    private final Activity activity;
    private final int requestCode;
    private final PermissionListener listener;
    private final ArrayList<String> permissions = new ArrayList<>();
    private final String rationalMessage;

    private PermissionHelper(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        listener = builder.listener;
        rationalMessage = builder.rationalMessage;
        for (Permission permission : builder.permissions) {
            Collections.addAll(permissions, permission.getManifestPermissions());
        }
    }

    public static Builder Builder() {
        return new Builder();
    }

    public void requestPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionsGranted(requestCode, new ArrayList<>(permissions));
            return;
        }
        String[] asked = missing.toArray(new String[0]);
        if (rationalMessage != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, asked[0])) {
            new AlertDialog.Builder(activity).setMessage(rationalMessage)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(activity, asked, requestCode))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, asked, requestCode);
        }
    }

    public void onRequestPermissionsResult(int code, String[] asked, int[] grantResults) {
        if (code != requestCode) return;
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(asked[i]);
        }
        if (denied.isEmpty()) {
            listener.onPermissionsGranted(requestCode, granted);
        } else {
            listener.onPermissionsDenied(requestCode, denied);
        }
    }

    public static class Builder {
        private Activity activity;
        private int requestCode;
        private PermissionListener listener;
        private Permission[] permissions = new Permission[0];
        private String rationalMessage;

        private Builder() {
        }

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setPermissionResultCallback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder askFor(Permission... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder rationalMessage(String message) {
            this.rationalMessage = message;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(this);
        }
    }
}
