/*
 * Signs in through Loginactivity against the WebService store and checks what a sign-in leaves in
 * the CommonGeSe session. setUp blanks the session fields the tests read, since that session is
 * one shared INSTANCE. One test signs in with remember me and a password holding < and &. It
 * expects HomePage to start with an empty backpage, the session to be filled, and the credentials
 * to be prefilled on the next login screen. Another expects the server's wrong-password message.
 * The last walks the local checks in order, location first.
 */
package com.pridatra;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;


import com.norvalia.GetSet.CommonGeSe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: sign in through Loginlib (DoLogin), its checks, and remember me. */
@RunWith(RobolectricTestRunner.class)
public class LoginactivityTest {
    private WebService service;
    /**
     * The shared session instance; setUp clears the fields read here so a value set by another
     * test cannot satisfy an assertion.
     */
    private final CommonGeSe.GeSe session = CommonGeSe.GeSe.INSTANCE;

    @Before
    public void setUp() {
        service = StandIn.server();
        session.setLatitude("");
        session.setLongitude("");
        session.setMobno("");
        session.setSmspwd("");
        session.setBal("");
    }

    /** Location allowed and known, as on a device that has had a fix. */
    private void deviceHasLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Each of the three providers gets the same last known fix, so whichever provider the
        // login screen asks returns 12.97, 77.59.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(12.97);
            fix.setLongitude(77.59);
            shadowOf(manager).setLastKnownLocation(provider, fix);
        }
    }

    /** The login screen as the launcher opens it. */
    private Loginactivity open() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(Loginactivity.class, new Intent(app, Loginactivity.class)).setup().get();
    }

    /**
     * Fills both fields and presses login; every press runs the checks again, so each call
     * replaces the previous values.
     */
    private static void signIn(Loginactivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edt_username)).setText(user);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signInFillsTheSessionOpensHomeAndIsRememberedNextTime() {
        deviceHasLocation();
        Loginactivity login = open();
        ((CheckBox) login.findViewById(R.id.chkRem)).setChecked(true);
        // A password holding < and & must reach the server and come back into the remembered field
        // unchanged.
        service.store.account.password = "Pass<12&34";
        signIn(login, "RT1001", "Pass<12&34");

        // Home is started only after the server answers, so the test waits for an intent to be
        // queued before taking it.
        StandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertEquals("", home.getStringExtra("backpage"));
        assertTrue(login.isFinishing());
        // The session's mobno, smspwd and bal are filled from the login answer.
        assertEquals("9876543210", session.getMobno());
        assertEquals("4321", session.getSmspwd());
        assertEquals("5000.00", session.getBal());
        assertTrue(service.store.account.signedIn);

        // A fresh login screen must read back the remembered user, password and checkbox.
        Loginactivity next = open();
        assertEquals("RT1001", ((EditText) next.findViewById(R.id.edt_username)).getText().toString());
        assertEquals("Pass<12&34", ((EditText) next.findViewById(R.id.edt_password)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.chkRem)).isChecked());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        deviceHasLocation();
        Loginactivity login = open();
        signIn(login, "RT1001", "Pass9999");

        assertEquals("Invalid Password", StandIn.awaitDialog());
        // A refused sign-in starts nothing and leaves the session's mobile number blank.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", session.getMobno());
    }

    @Test
    public void checksComeInOrderStartingWithTheLocation() {
        Loginactivity login = open();
        // Without location permission, the first press asks for it and shows no dialog, so the
        // location check runs before the field checks.
        signIn(login, "RT1001", "Pass1234");
        assertNull(StandIn.dialogMessage());
        assertTrue(shadowOf(login).getLastRequestedPermission().requestedPermissions[0].contains("LOCATION"));

        deviceHasLocation();
        // Once a fix exists, pressing again stores the latitude as text, still with no dialog.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("12.97", session.getLatitude());
        assertNull(StandIn.dialogMessage());

        // Each case fails exactly one check, each with its own string resource: empty user, empty
        // password, a password with a space, and a user id with a hyphen.
        signIn(login, "", "Pass1234");
        assertEquals(login.getString(R.string.plsenteruseid), StandIn.dialogMessage());
        signIn(login, "RT1001", "");
        assertEquals(login.getString(R.string.plsenterpassword), StandIn.dialogMessage());
        signIn(login, "RT1001", "Pass 1234");
        assertEquals(login.getString(R.string.pwd_errormsg), StandIn.dialogMessage());
        signIn(login, "RT-1001", "Pass1234");
        assertEquals(login.getString(R.string.uid_error), StandIn.dialogMessage());
        // None of these presses reached the server's sign-in.
        assertFalse(service.store.account.signedIn);
    }
}
