/*
 * Opens ChangePassword from the profile menu of a signed-in home and drives its three fields and
 * its button. A good change updates the service and the stored login password and clears the
 * old-password field. After it, the old password fails to sign in while the new one reaches
 * HomePage. A mismatched confirmation is refused on the screen, and a wrong current password by
 * the service, leaving both stored passwords unchanged.
 */
package com.pridatra;

import android.app.Application;
import android.widget.EditText;

import com.norvalia.GetSet.CommonGeSe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the password changes on the service, and the next sign-in takes the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebService service;
    private ChangePassword screen;

    @Before
    public void open() {
        service = StandIn.server();
        StandIn.signInWithProfile(service);
        // The screen is built from the Intent the profile menu item starts, so it opens as the
        // user reaches it.
        screen = Robolectric.buildActivity(ChangePassword.class, StandIn.tapProfileMenu(app.getString(R.string.change_pwd))).setup().get();
    }

    @After
    public void closeHome() {
        StandIn.closeHomes();
    }

    private void change(String old, String next, String confirm) {
        ((EditText) screen.findViewById(R.id.edt_oldpwd)).setText(old);
        ((EditText) screen.findViewById(R.id.edt_newpwd)).setText(next);
        ((EditText) screen.findViewById(R.id.edt_confirmpwd)).setText(confirm);
        screen.findViewById(R.id.btn_changepwd).performClick();
    }

    /** Signs in as the login screen does (Loginlib, DoLogin) with the account's user ID and the password. */
    private void signIn(String pwd) {
        // Loginlib is given the screen, so a successful sign-in starts HomePage from the screen,
        // where the test reads it.
        new Loginlib(screen).callData("<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>RT1001</USERID><PWD>" + pwd + "</PWD></MRREQ>", "DoLogin", "RT1001", pwd);
    }

    @Test
    public void newPasswordSignsIn() {
        assertEquals(app.getString(R.string.change_pwd), ((android.widget.TextView) screen.findViewById(R.id.hometitle)).getText().toString());
        // Pass1234 is the account's password after signInWithProfile, as the refusal test
        // confirms.
        change("Pass1234", "Shop#2025", "Shop#2025");

        // The service answers asynchronously, so the test idles until the success dialog shows.
        StandIn.idleUntil(() -> "Password changed successfully".equals(StandIn.dialogMessage()));
        assertEquals("Shop#2025", service.store.account.password);
        assertEquals("Shop#2025", CommonGeSe.GeSe.INSTANCE.getLoginPassword());
        assertEquals("", ((EditText) screen.findViewById(R.id.edt_oldpwd)).getText().toString());

        // The old password must now be refused by the service with Invalid Password.
        signIn("Pass1234");
        StandIn.idleUntil(() -> "Invalid Password".equals(StandIn.dialogMessage()));
        signIn("Shop#2025");
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(HomePage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMismatchOrAWrongCurrentPasswordIsRefused() {
        change("Pass1234", "Shop#2025", "Shop#2026");
        // The mismatch is caught before any request is made: the dialog is already up, with no
        // idling.
        assertEquals(app.getString(R.string.pwdnotmatch), StandIn.dialogMessage());

        change("Pass9999", "Shop#2025", "Shop#2025");
        StandIn.idleUntil(() -> "Invalid current password".equals(StandIn.dialogMessage()));
        // The refused change leaves both the service's password and the locally stored one at the
        // original.
        assertEquals("Pass1234", service.store.account.password);
        assertEquals("Pass1234", CommonGeSe.GeSe.INSTANCE.getLoginPassword());
    }
}
