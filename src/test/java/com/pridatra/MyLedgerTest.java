/*
 * Checks MyLedger opened by a plain intent. For a distributor, the first load is refused until a
 * member is picked in the member box; then a 30-day range lists that member's two ledger rows. For
 * a signed-in member, the first load lists three rows. Setting the To date to yesterday is then
 * refused with a message in place of the list.
 */
package com.pridatra;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyLedgerTest {

    /** MyLedger as the reports tile starts it: a plain intent. */
    private static MyLedger open() {
        return Robolectric.buildActivity(MyLedger.class, new Intent(RuntimeEnvironment.getApplication(), MyLedger.class)).setup().get();
    }

    @Test
    public void aDistributorPicksAMemberAndReadsItsLedgerOverDates() {
        StandIn.signInDistributor(StandIn.server());
        MyLedger ledger = open();
        // no member chosen yet: the first load is refused on the screen
        assertEquals(ledger.getString(R.string.plsselectmtype), StandIn.awaitDialog());

        AutoCompleteTextView member = ledger.findViewById(R.id.member_autocomplete);
        // For a distributor, the member box is shown on the screen.
        assertTrue(member.isShown());
        // From is moved back 30 days before the pick, so the load the pick triggers already uses
        // the wider range.
        StandIn.pickDate(ledger.findViewById(R.id.setTrnFromdate), LocalDate.now().minusDays(30));
        StandIn.pick(member, "Meena");

        RecyclerView list = ledger.findViewById(R.id.rv_rpt);
        StandIn.idleUntil(() -> list.getAdapter() != null);
        List<String> rows = StandIn.rowLines(list);
        assertEquals(2, rows.size());
        // Only row endings are compared, so the leading part of each row is not pinned.
        assertTrue(rows.get(0), rows.get(0).endsWith(" | 820.50 | Opening balance | 820.50 | 0.00"));
        assertTrue(rows.get(1), rows.get(1).endsWith(" | 2020.50 | Topup from Rao Mobile Point | 1200.00 | 0.00"));
    }

    @Test
    public void aReversedDateRangeIsRefused() {
        StandIn.signIn(StandIn.server());
        MyLedger ledger = open();
        RecyclerView list = ledger.findViewById(R.id.rv_rpt);
        StandIn.idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, StandIn.rowLines(list).size());

        // To is set to yesterday with From left as it was, and the search press runs the load
        // again with that range.
        StandIn.pickDate(ledger.findViewById(R.id.setTrnTodate), LocalDate.now().minusDays(1));
        ledger.findViewById(R.id.imgsearch).performClick();

        TextView message = ledger.findViewById(R.id.tvnoserlist);
        StandIn.idleUntil(() -> message.isShown());
        assertEquals("From date cannot be after To date", message.getText().toString());
        // The list goes GONE while tvnoserlist shows the refusal text.
        assertEquals(View.GONE, list.getVisibility());
    }
}
