/*
 * Checks member outstanding as reached from the home tile. Tapping the tile opens a wallet choice,
 * and confirming it starts MemberOutstanding, which shows the total and per-member rows for that
 * wallet. The first test does this for wallets 1 and 2. After each, it goes back and reopens home
 * with the backpage extra the back press carried. With no members, the server's refusal shows and
 * home starts nothing.
 */
package com.pridatra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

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

    /** The home as backpage starts it; its Member Outstanding tile is tapped and the wallet chosen, which asks for its outstanding. */
    private static HomePage confirmWallet(String backpage, int wallet) {
        HomePage home = StandIn.home(backpage);
        StandIn.tapRow(home.findViewById(R.id.rv_recharge), R.id.item_text, home.getString(R.string.outstanding));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Wallets are numbered from 1 while dialog items count from 0, so wallet 1 is item 0.
        shadowOf(choice).clickOnItem(wallet - 1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return home;
    }

    @Test
    public void outstandingFromTheHomeTileShowsEachWalletsRowsOnEveryVisit() {
        StandIn.signInDistributor(StandIn.server());
        String backpage = "";
        // Meena's expected balance per wallet; between the two wallets only the Balance field
        // differs, while total, refill, received and debit are the same.
        String[] balances = {"2020.50", "0.00"};
        for (int wallet = 1; wallet <= 2; wallet++) {
            HomePage home = confirmWallet(backpage, wallet);
            StandIn.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
            MemberOutstanding screen = Robolectric.buildActivity(MemberOutstanding.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();

            assertEquals("1300.00", ((TextView) screen.findViewById(R.id.txt_ttloutstanding)).getText().toString());
            List<String> rows = StandIn.rowLines(screen.findViewById(R.id.rv_rpt));
            assertEquals(3, rows.size());
            assertEquals("Meena Mobiles (RT1003) | 500.00 | Refill: 1200.00  Received: 700.00  Debit: 0.00\nBalance: " + balances[wallet - 1],
                    rows.get(1));

            // Back press starts HomePage again; its backpage extra feeds the next round, so wallet
            // 2 is tried on a home reopened from this screen.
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
        HomePage home = confirmWallet("", 1);

        assertEquals("No member found", StandIn.awaitDialog());
        // The refusal keeps the user on home: no activity was started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
