/*
 * Walks the app's first launch. SplashScreenVsibilty starts SplashActivity without finishing, the
 * intro's button starts Loginactivity, and the sign-in button label there is checked. A second
 * launcher run then goes straight to login and finishes. Both launcher runs share the app's stored
 * state within the one test, so the second run sees what the intro's button saved.
 */
package com.pridatra;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher shows the intro on a first run; its button stores that and later runs go to login. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenVsibiltyTest {
    @Test
    public void firstRunShowsTheIntroThenLoginFromThenOn() {
        SplashScreenVsibilty launcher = Robolectric.buildActivity(SplashScreenVsibilty.class).setup().get();
        Intent intro = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intro.getComponent().getClassName());
        // On a first run the launcher stays open. The later run at the end of the test finishes
        // after starting login.
        assertFalse(launcher.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intro).setup().get();
        // The description is compared exactly, including the newline and the spaces around it.
        assertEquals("Save Your Time \n And Money", ((TextView) splash.findViewById(R.id.txt_discription)).getText().toString());
        splash.findViewById(R.id.btn_splash).performClick();
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(Loginactivity.class.getName(), login.getComponent().getClassName());
        Loginactivity signIn = Robolectric.buildActivity(Loginactivity.class, login).setup().get();
        assertEquals(signIn.getString(R.string.lbl_signin), ((TextView) signIn.findViewById(R.id.btn_login)).getText().toString());

        // The same launcher built a second time now takes the other branch, because of what the
        // intro's button stored.
        SplashScreenVsibilty nextRun = Robolectric.buildActivity(SplashScreenVsibilty.class).setup().get();
        assertEquals(Loginactivity.class.getName(), shadowOf(nextRun).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nextRun.isFinishing());
    }
}
