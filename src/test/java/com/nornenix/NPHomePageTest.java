/*
 * Robolectric tests of entering the pay module from the home, run against the WebService that
 * StandIn.server sets up. Tapping Pay gets a pay session and starts NPHomePage for result 33 with
 * session, access key and display extras. The reports listed there follow the account's rights,
 * and backing out ends the session on the service. Two more tests check that leaving the Pay tab
 * early starts nothing, and that a wrong SMS PIN opens no session.
 */
package com.nornenix;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.GetSet.CommonGeSe;
import com.pridatra.HomePage;
import com.pridatra.fragment.HomeFragment;
import com.pridatra.fragment.PayFragment;
import com.pridatra.fragment.ReportsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NPHomePageTest {
    private WebService service;
    private HomePage home;

    @Before
    public void setUp() {
        // Rights are extended before signIn and home are called, so both see them.
        service = StandIn.server();
        // rights to two of the pay module's reports: utility (911) and AEPS (913)
        service.store.account.rights += ",911,913";
        StandIn.signIn(service);
        home = StandIn.home("");
    }

    @After
    public void tearDown() {
        // Closes the homes StandIn.home opened, so the next test starts without them.
        StandIn.closeHomes();
    }

    /** Taps the Pay tile of the home's services grid (selectCall(101)). */
    private void tapPay() {
        // The tile is found by its shown text, not its position, so it follows the nav_pay string.
        RecyclerView tiles = StandIn.shown(home, HomeFragment.class).getView().findViewById(com.pridatra.R.id.rv_transfermoney);
        StandIn.tapRow(tiles, com.pridatra.R.id.item_text, home.getString(com.pridatra.R.string.nav_pay));
    }

    @Test
    public void payTileOpensThePayHomeItsReportsFollowRightsAndBackClosesTheSession() {
        tapPay();
        // The pay home starts only after the service answers, so the test idles until an activity
        // for request 33 is waiting. peek leaves it in place for the get that follows.
        StandIn.idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult().requestCode == 33);
        Intent extras = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(NPHomePage.class.getName(), extras.getComponent().getClassName());
        String session = extras.getStringExtra("sesionkey");
        // The session key passed on must be live on the service, that is, marked true in
        // paySessions.
        assertTrue(service.store.paySessions.get(session));
        // The access key is checked only by its length of 32 characters.
        assertEquals(32, extras.getStringExtra("accesskey").length());
        assertEquals("47", extras.getStringExtra("Sertype"));
        assertTrue(extras.getBooleanExtra("ATstatus", false));
        assertEquals("#f1757a", extras.getStringExtra("Colour"));
        assertEquals(home.getString(com.pridatra.R.string.app_name), extras.getStringExtra("app_name"));

        // The pay home is built from the very Intent the home sent, as it would be delivered.
        NPHomePage payHome = Robolectric.buildActivity(NPHomePage.class, extras).setup().get();
        assertEquals(home.getString(com.pridatra.R.string.app_name), payHome.getSupportActionBar().getTitle());
        payHome.findViewById(R.id.np_reports).performClick();
        // Tapping reports starts the list for a result, and that Intent builds the list screen.
        ShadowActivity.IntentForResult reportsStart = shadowOf(payHome).getNextStartedActivityForResult();
        NPReportList reports = Robolectric.buildActivity(NPReportList.class, reportsStart.intent).setup().get();
        // Rights 911 and 913 give exactly the utility and AEPS reports, in that order.
        assertEquals(List.of(reports.getString(R.string.utilityreport), reports.getString(R.string.aepsreport)),
                StandIn.rowTexts(reports.findViewById(R.id.other_recycler_view), R.id.item_text));

        // Back on the list must end the pay session on the service and return RESULT_OK carrying
        // Sertype 47.
        reports.onBackPressed();
        StandIn.idleUntil(reports::isFinishing);
        assertFalse(service.store.paySessions.get(session));
        assertEquals(Activity.RESULT_OK, shadowOf(reports).getResultCode());
        assertEquals("47", shadowOf(reports).getResultIntent().getStringExtra("Sertype"));
    }

    @Test
    public void leavingThePayTabBeforeTheAccessKeyArrives() {
        // commitNow starts the Pay fragment's request at once, and the second replace removes the
        // fragment before any answer.
        home.getSupportFragmentManager().beginTransaction().replace(com.pridatra.R.id.container, new PayFragment()).commitNow();
        // the user moves on to the reports before the answer comes
        home.getSupportFragmentManager().beginTransaction().replace(com.pridatra.R.id.container, new ReportsFragment()).commitNow();
        // Waits until the service has opened a session, which proves the request went out, plus
        // half a second, so a late answer would have had time to start the pay home.
        long answered = System.currentTimeMillis() + 500;
        StandIn.idleUntil(() -> !service.store.paySessions.isEmpty() && System.currentTimeMillis() > answered);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aWrongSmsPinGetsNoAccessKey() {
        // The service refuses this PIN, so the request gets no access key.
        CommonGeSe.GeSe.INSTANCE.setSmspwd("0000");
        tapPay();
        // The refusal text from the service is shown in a dialog, no activity starts and no
        // session is opened.
        assertEquals("Invalid Mobile No or SMS PIN", StandIn.awaitDialog());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(service.store.paySessions.isEmpty());
    }
}
