/*
 * Drives the KYC upload screen end to end against the WebService store. Setup signs in a member
 * whose store account has kycStatus 0 and opens PAUPGActivity. It checks that the sheet shown
 * there carries the account's kycMessage, then follows the sheet's button into KYCUpload through
 * the intent that button started. The first test picks a 500x300 photo, replaces both numbers, and
 * expects the store, the CommonGeSe session and EditProfile to reflect the approval. The second
 * test expects a refusal both with no document and with a short Aadhaar number, leaving status 0
 * and no stored document.
 */
package com.pridatra;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.GetSet.CommonGeSe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import standin.Store;
import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the KYC document and numbers sent, and the session's KYC status following the answer. */
@RunWith(RobolectricTestRunner.class)
public class KYCUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebService service;
    private KYCUpload screen;

    /** A member whose KYC is pending opens the online topup (a plain intent, as its menu tile) and takes its KYC sheet's button. */
    @Before
    public void open() {
        // External storage is reported mounted and the image permission granted before any screen
        // is built, so neither is in question when the photo is picked later.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES); // HomePage asks for it at its start
        service = StandIn.server();
        // The topup's sheet is expected to show this status 0 and this message; the second test
        // also reads 0 back from the store as the unchanged state.
        service.store.account.kycStatus = 0;
        service.store.account.kycMessage = "KYC pending";
        StandIn.signInWithProfile(service);
        PAUPGActivity topup = Robolectric.buildActivity(PAUPGActivity.class, new Intent(app, PAUPGActivity.class)).setup().get();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("KYC pending", ((TextView) sheet.findViewById(R.id.tv_text)).getText().toString());
        // Pressing OK must start an activity with FLAG_ACTIVITY_CLEAR_TOP set; that same intent is
        // reused below, so KYCUpload opens with whatever extras the sheet put on it.
        sheet.findViewById(R.id.btn_ok).performClick();
        Intent start = shadowOf(topup).getNextStartedActivity();
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        screen = Robolectric.buildActivity(KYCUpload.class, start).setup().get();
    }

    @After
    public void closeHomes() {
        StandIn.closeHomes();
    }

    /** Picks the document photo from the gallery through the screen's picker. */
    private void pickDocument(int width, int height) {
        // Clicking the document image opens the picker; its started intent is answered with a file
        // URI to a width by height JPEG written into the cache dir.
        screen.findViewById(R.id.img_document).performClick();
        File photo = StandIn.photo(new File(app.getCacheDir(), "pan-card.jpg"), width, height);
        StandIn.pickPhoto(shadowOf(screen).getNextStartedActivity(), request -> new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void uploadedDocumentApprovesTheKyc() {
        assertEquals("KYC pending", ((TextView) screen.findViewById(R.id.kyc_status)).getText().toString());
        assertEquals("ABCDE1234F", ((EditText) screen.findViewById(R.id.edt_panno)).getText().toString());
        assertEquals("123412341234", ((EditText) screen.findViewById(R.id.edt_aadharno)).getText().toString());
        pickDocument(500, 300);
        ImageView document = screen.findViewById(R.id.img_document);
        // A 500x300 pick comes back 300 wide on the ImageView and is stored 300x300 on the
        // account, so the screen reshapes the picture before showing and sending it.
        assertEquals(300, ((BitmapDrawable) document.getDrawable()).getBitmap().getWidth());
        ((EditText) screen.findViewById(R.id.edt_panno)).setText("FGHIJ5678K");
        ((EditText) screen.findViewById(R.id.edt_aadharno)).setText("567856785678");

        screen.findViewById(R.id.btn_kycupload).performClick();
        StandIn.idleUntil(() -> "KYC approved".equals(StandIn.dialogMessage()));
        assertEquals("KYC approved", ((TextView) screen.findViewById(R.id.kyc_status)).getText().toString());
        // Approval is checked on both sides: the shared session singleton and the account the
        // server saved.
        assertEquals(1, CommonGeSe.GeSe.INSTANCE.getKYCS());
        Store.Account a = service.store.account;
        assertEquals(1, a.kycStatus);
        assertEquals(300, a.kycDocument.getWidth());
        assertEquals(300, a.kycDocument.getHeight());

        // The profile opened from its menu must show the numbers typed here, not the ones the
        // screen was first filled with.
        EditProfile profile = Robolectric.buildActivity(EditProfile.class, StandIn.tapProfileMenu("My Profile")).setup().get();
        assertEquals("FGHIJ5678K", ((TextView) profile.findViewById(R.id.pancard)).getText().toString());
        assertEquals("567856785678", ((TextView) profile.findViewById(R.id.aadharno)).getText().toString());
    }

    @Test
    public void noDocumentOrABadAadhaarIsRefused() {
        // No photo is picked yet; the refusal is read straight after the click, with no wait, so
        // it comes from the screen's own check.
        screen.findViewById(R.id.btn_kycupload).performClick();
        assertEquals(app.getString(R.string.plsselectdocument), StandIn.dialogMessage());

        pickDocument(400, 400);
        ((EditText) screen.findViewById(R.id.edt_aadharno)).setText("12341234");
        screen.findViewById(R.id.btn_kycupload).performClick();
        StandIn.idleUntil(() -> "Invalid Aadhaar number".equals(StandIn.dialogMessage()));
        assertEquals(0, CommonGeSe.GeSe.INSTANCE.getKYCS());
        // A refused upload leaves the account untouched: status is still 0 and no document is
        // saved.
        assertEquals(0, service.store.account.kycStatus);
        assertNull(service.store.account.kycDocument);
    }
}
