/*
 * Covers the profile editing screen as opened from the profile tab's menu. open first waits until
 * the home has saved one state row per store state in the local database, so the state spinner has
 * its data. One test saves every edited field to the store's account and follows the sign-in-again
 * dialog to the login screen. Another checks that an empty first name and a bad PAN are refused.
 * The last picks photos from the camera, including a camera answer without data, and from the
 * gallery, then checks that the cropped photo is kept in a file and shown again.
 */
package com.pridatra;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.DatabaseHelper;
import com.norvalia.GetSet.CommonGeSe;
import com.norvalia.GetSet.StateData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import standin.Store;
import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the profile with its state list, saved with every field, and its photo picked. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebService service;

    @Before
    public void setUp() {
        // as on a device, the public Pictures folder the camera writes to lies inside external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Pointing the external storage root at the public directory makes both the public
        // Pictures path and the external storage path used in the photo test resolve into one
        // tree.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        service = StandIn.server();
        StandIn.signInWithProfile(service);
    }

    @After
    public void closeHome() {
        StandIn.closeHomes();
    }

    /** EditProfile as the profile tab's menu opens it, once HomePage has stored the state list it fetched. */
    private EditProfile open() {
        Intent start = StandIn.tapProfileMenu(app.getString(R.string.nav_profile));
        DatabaseHelper db = new DatabaseHelper(app, CommonGeSe.GeSe.INSTANCE.getApp_name(), null, CommonGeSe.GeSe.INSTANCE.getDb_version());
        // The wait compares with the store's own state count, so it ends only when every state row
        // has been written.
        StandIn.idleUntil(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), db.sqtable_StateInfo) == service.store.states.size());
        return Robolectric.buildActivity(EditProfile.class, start).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsItsStateAndSavesEveryField() {
        EditProfile profile = open();
        Spinner state = profile.findViewById(R.id.sState);
        // The spinner holds six states, the account's state is preselected, and the spinner is
        // disabled, so the state cannot be changed here.
        assertEquals(6, state.getCount());
        assertEquals("Karnataka", ((StateData) state.getSelectedItem()).getStateName());
        assertFalse(state.isEnabled());
        assertEquals("Asha", text(profile, R.id.editpro_fname));
        assertEquals("Bengaluru", text(profile, R.id.edt_city));

        type(profile, R.id.editpro_firm, "Rao Mobiles and Recharge");
        type(profile, R.id.editpro_lname, "Rao-Kulkarni");
        type(profile, R.id.editpro_email, "asha.rao@example.com");
        type(profile, R.id.editpro_address1, "14 Market Road");
        type(profile, R.id.aadharno, "987698769876");
        type(profile, R.id.pancard, "PQRSX5678Z");
        type(profile, R.id.pincode, "560002");
        type(profile, R.id.edt_city, "Mysuru");
        profile.findViewById(R.id.btn_editpro).performClick();

        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Profile updated successfully. Please login again.",
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        Store.Account a = service.store.account;
        // Every text field is saved exactly as typed, while the state id stays 2, since the
        // disabled spinner keeps the account's state.
        assertArrayEquals(new Object[]{"Rao Mobiles and Recharge", "Asha", "Rao-Kulkarni", "asha.rao@example.com", "14 Market Road",
                        "987698769876", "PQRSX5678Z", "560002", "Mysuru", 2},
                new Object[]{a.firm, a.firstName, a.lastName, a.email, a.firmAddress, a.aadharNo, a.panNo, a.pincode, a.city, a.stateId});
        // The saved city is also written to the shared CommonGeSe value, not only to the store.
        assertEquals("Mysuru", CommonGeSe.GeSe.INSTANCE.getCUcity());

        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work of the OK button before the finish and the login
        // start are checked.
        shadowOf(profile.getMainLooper()).idle();
        assertTrue(profile.isFinishing());
        assertEquals(Loginactivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyNameOrABadPanIsRefused() {
        EditProfile profile = open();
        type(profile, R.id.editpro_fname, "");
        profile.findViewById(R.id.btn_editpro).performClick();
        // The empty first name is refused with the local prompt, which can be read at once without
        // waiting.
        assertEquals(profile.getString(R.string.plsenterfname), StandIn.dialogMessage());

        type(profile, R.id.editpro_fname, "Asha");
        // The eight-character PAN draws Invalid PAN number only after a wait, and the stored PAN
        // stays as it was.
        type(profile, R.id.pancard, "ABCD1234");
        profile.findViewById(R.id.btn_editpro).performClick();
        StandIn.idleUntil(() -> "Invalid PAN number".equals(StandIn.dialogMessage()));
        assertEquals("ABCDE1234F", service.store.account.panNo);
        assertFalse(profile.isFinishing());
    }

    @Test
    public void photoComesFromTheCameraOrTheGalleryAndStays() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES); // HomePage asks for it at its start
        EditProfile profile = open();
        // the camera: its permission is asked for first
        profile.findViewById(R.id.profile_pic).performClick();
        // Item 0 of the photo source chooser is the camera; item 1, used later, is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer a permission request by itself, so the grant result is
        // delivered by hand to let the screen start the camera.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TempActivity camera = StandIn.pickPhoto(shadowOf(profile).getNextStartedActivity(), request -> {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The photo is written where EXTRA_OUTPUT points, taking only its last path segment
            // under the public Pictures folder.
            StandIn.photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()), 800, 600);
            return null; // the camera app wrote the photo to EXTRA_OUTPUT and answers no data
        });
        assertTrue(camera.isFinishing());
        // An 800 by 600 photo is shown as 400 by 400, so the result is cropped to a square and
        // scaled down.
        assertEquals(400, shownPhoto(profile).getWidth());
        assertEquals(400, shownPhoto(profile).getHeight());

        // a camera app that answers with an intent without a data URI: the photo it wrote is still used
        File kept = new File(Environment.getExternalStorageDirectory(), profile.getString(R.string.app_name) + "/1001.jpg");
        // The kept file must exist after the first photo. Deleting it lets the next step prove
        // that a camera answer with an empty intent still writes it again.
        assertTrue(kept.delete());
        profile.findViewById(R.id.profile_pic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StandIn.pickPhoto(shadowOf(profile).getNextStartedActivity(), request -> {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            StandIn.photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()), 600, 800);
            return new Intent();
        });
        assertTrue(kept.isFile());

        // the gallery
        profile.findViewById(R.id.profile_pic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A 300 by 500 gallery picture; a shown width of 300 after reopening tells it apart from
        // the 400-wide camera result.
        File picked = StandIn.photo(new File(app.getCacheDir(), "gallery.jpg"), 300, 500);
        TempActivity gallery = StandIn.pickPhoto(shadowOf(profile).getNextStartedActivity(), request -> {
            // The started intent carries the ACTION_GET_CONTENT request inside its EXTRA_INTENT
            // extra.
            assertEquals(Intent.ACTION_GET_CONTENT, request.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
            return new Intent().setData(Uri.fromFile(picked));
        });
        assertTrue(gallery.isFinishing());

        // the cropped photo is kept as <app_name>/<memberId>.jpg and the profile shows it when opened again
        assertTrue(kept.isFile());
        // A fresh screen started with a plain intent must load the photo from the kept file.
        EditProfile again = Robolectric.buildActivity(EditProfile.class, new Intent(app, EditProfile.class)).setup().get();
        assertEquals(300, shownPhoto(again).getWidth());
    }

    /**
     * Assumes the image view holds a BitmapDrawable; the cast fails for any other drawable.
     */
    private static Bitmap shownPhoto(Activity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.profile_pic)).getDrawable()).getBitmap();
    }
}
