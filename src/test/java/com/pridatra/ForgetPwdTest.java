/*
 * Checks the forgot-password screen, which the login screen's link opens for a result. submit
 * types a mobile number and presses the button. A registered number gets the server's message, and
 * its OK closes the screen with RESULT_OK. An empty or short number gets a local prompt, while an
 * unknown number gets the server's refusal and the screen stays open.
 */
package com.pridatra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: forgot password, opened from the login screen (ForgotPassword form post). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {
    private ForgetPwd screen;

    @Before
    public void setUp() {
        // Only the server is prepared, with no sign-in, since this screen is reached from the
        // login screen.
        StandIn.server();
        Context app = RuntimeEnvironment.getApplication();
        Loginactivity login = Robolectric.buildActivity(Loginactivity.class, new Intent(app, Loginactivity.class)).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        // The login screen starts it for a result, so the intent is taken from the for-result
        // queue, and the result code can be checked later.
        Intent forgot = shadowOf(login).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(ForgetPwd.class, forgot).setup().get();
    }

    private void submit(String mobile) {
        ((EditText) screen.findViewById(R.id.mobileno)).setText(mobile);
        screen.findViewById(R.id.btn_forgot).performClick();
    }

    @Test
    public void registeredMobileGetsTheServersAnswerAndOkCloses() {
        submit("9876543210");

        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The number is masked, keeping only its first two and last two digits: 9876543210 becomes
        // 98XXXXXX10.
        assertEquals("Your password has been sent by SMS to 98XXXXXX10",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void mobileNumberChecksAndUnknownNumber() {
        submit("");
        assertEquals(screen.getString(R.string.plsentermobileno), StandIn.dialogMessage());
        submit("98765");
        // Five digits get the digit-count prompt at once.
        assertEquals(screen.getString(R.string.plsenterdigitmobno), StandIn.dialogMessage());
        submit("9000000000");
        // A well-formed but unregistered number reaches the server, so its answer has to be
        // awaited.
        StandIn.idleUntil(() -> "Mobile number is not registered".equals(StandIn.dialogMessage()));
        assertFalse(screen.isFinishing());
    }
}
