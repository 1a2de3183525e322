package com.pridatra;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.norvalia.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberOutstandingTest {

    @After
    public void closeHomes() {
        StandIn.closeHomes();
    }

    /** The home as backpage starts it; its wallet choice is confirmed, which asks for the outstanding. */
    private static HomePage confirmWallet(String backpage) {
        HomePage home = StandIn.home(backpage);
        home.walletSelection(home, new CharSequence[]{BaseActivity.Constvalue.INSTANCE.getSRegulerWalletNm(),
                BaseActivity.Constvalue.INSTANCE.getSDMRWalletNm()});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return home;
    }

    @Test
    public void outstandingFromHomeShowsTheTotalAndEachMemberOnceOnEveryVisit() {
        StandIn.signInDistributor(StandIn.server());
        String backpage = "";
        for (int visit = 1; visit <= 2; visit++) {
            HomePage home = confirmWallet(backpage);
            StandIn.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
            MemberOutstanding screen = Robolectric.buildActivity(MemberOutstanding.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();

            assertEquals("1300.00", ((TextView) screen.findViewById(R.id.txt_ttloutstanding)).getText().toString());
            List<String> rows = StandIn.rowLines(screen.findViewById(R.id.rv_rpt));
            assertEquals(3, rows.size());
            assertEquals("Meena Mobiles (RT1003) | 500.00 | Refill: 1200.00  Received: 700.00  Debit: 0.00\nBalance: 2020.50",
                    rows.get(1));

            screen.onBackPressed();
            Intent back = shadowOf(screen).getNextStartedActivity();
            assertEquals(HomePage.class.getName(), back.getComponent().getClassName());
            backpage = back.getStringExtra("backpage");
        }
    }

    @Test
    public void aRefusedOutstandingStaysOnHome() {
        WebService service = StandIn.server();
        StandIn.signInDistributor(service);
        service.store.members.clear();
        HomePage home = confirmWallet("");

        assertEquals("No member found", StandIn.awaitDialog());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
