package com.nornenix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.pridatra.HomePage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
        service = StandIn.server();
        // rights to two of the pay module's reports: utility (911) and AEPS (913)
        service.store.account.rights += ",911,913";
        StandIn.signIn(service);
        // the home banners were fetched before, so the home reaches no outside host
        BaseActivity.Constvalue.INSTANCE.setReqirebanner(false);
        // opened as the sign-in opens it, on its services tab
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomePage.class).putExtra("backpage", "");
        home = Robolectric.buildActivity(HomePage.class, start).setup().get();
        // the permission prompt the home opens with
        assertEquals(1, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(com.pridatra.R.id.item_text)).getText().toString();
    }

    /** Taps the Pay tile of the home's services grid (selectCall(101)). */
    private void tapPay() {
        RecyclerView tiles = laidOut(home.findViewById(com.pridatra.R.id.rv_transfermoney));
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (text(tiles.getChildAt(i)).equals(home.getString(com.pridatra.R.string.nav_pay))) {
                tiles.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no Pay tile");
    }

    @Test
    public void payTileOpensThePayHomeItsReportsFollowRightsAndBackClosesTheSession() {
        tapPay();
        StandIn.idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(33, started.requestCode);
        Intent extras = started.intent;
        assertEquals(NPHomePage.class.getName(), extras.getComponent().getClassName());
        String session = extras.getStringExtra("sesionkey");
        assertTrue(service.store.paySessions.get(session));
        assertEquals(32, extras.getStringExtra("accesskey").length());
        assertEquals("47", extras.getStringExtra("Sertype"));
        assertTrue(extras.getBooleanExtra("ATstatus", false));
        assertEquals("#f1757a", extras.getStringExtra("Colour"));
        assertEquals(home.getString(com.pridatra.R.string.app_name), extras.getStringExtra("app_name"));

        NPHomePage payHome = Robolectric.buildActivity(NPHomePage.class, extras).setup().get();
        assertEquals(home.getString(com.pridatra.R.string.app_name), payHome.getSupportActionBar().getTitle());
        payHome.findViewById(R.id.np_reports).performClick();
        NPReportList reports = Robolectric.buildActivity(NPReportList.class,
                shadowOf(payHome).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = laidOut(reports.findViewById(R.id.other_recycler_view));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(reports.getString(R.string.utilityreport), text(list.getChildAt(0)));
        assertEquals(reports.getString(R.string.aepsreport), text(list.getChildAt(1)));

        reports.onBackPressed();
        StandIn.idleUntil(reports::isFinishing);
        assertFalse(service.store.paySessions.get(session));
        assertEquals(Activity.RESULT_OK, shadowOf(reports).getResultCode());
        assertEquals("47", shadowOf(reports).getResultIntent().getStringExtra("Sertype"));
    }

    @Test
    public void aWrongSmsPinGetsNoAccessKey() {
        CommonGeSe.GeSe.INSTANCE.setSmspwd("0000");
        tapPay();
        assertEquals("Invalid Mobile No or SMS PIN", StandIn.awaitDialog());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertTrue(service.store.paySessions.isEmpty());
    }
}
