/*
 * Checks the top-up received report, TopupReciveList: the rows it lists on opening, and how a
 * from-date, a picked member and a status choice reload it. open builds the screen and waits for
 * its first adapter. After each filter change, rowsAfter waits for a different adapter instance,
 * so the assertions read the reloaded rows and not the earlier ones. The distributor test builds
 * MemberList first so that its member table exists for the report's member picker.
 */
package com.pridatra;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopupReciveListTest {

    /** TopupReciveList as the reports tile starts it, once its first list has come. */
    private static TopupReciveList open() {
        TopupReciveList screen = Robolectric.buildActivity(TopupReciveList.class,
                new Intent(RuntimeEnvironment.getApplication(), TopupReciveList.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_rpt);
        StandIn.idleUntil(() -> list.getAdapter() != null);
        return screen;
    }

    /**
     * The comparison is by reference, so the wait ends only when the screen sets a new adapter
     * instance.
     */
    private static List<String> rowsAfter(RecyclerView list, RecyclerView.Adapter<?> before) {
        StandIn.idleUntil(() -> list.getAdapter() != before);
        return StandIn.rowLines(list);
    }

    @Test
    public void aDistributorSeesItsTopupsThenThePickedMembers() {
        StandIn.signInDistributor(StandIn.server());
        // the member table as the member list screen leaves it
        MemberList members = Robolectric.buildActivity(MemberList.class).setup().get();
        // Waiting for this adapter means the member list has loaded before the report screen is
        // opened.
        StandIn.idleUntil(() -> ((RecyclerView) members.findViewById(R.id.rv_memberlist)).getAdapter() != null);

        TopupReciveList screen = open();
        RecyclerView list = screen.findViewById(R.id.rv_rpt);
        List<String> rows = StandIn.rowLines(list);
        assertEquals(2, rows.size());
        // Rows are matched with contains because each line also carries a date. The first argument
        // prints the whole row when the check fails.
        assertTrue(rows.get(0), rows.get(0).contains("Cash | 650.00 | ") && rows.get(0).contains("Status: Accepted"));
        assertTrue(rows.get(1), rows.get(1).contains("UPI | 1000.00 | ") && rows.get(1).contains("Status: Pending"));

        // The from-date is set seven days before today before the member is picked, so the reload
        // that follows the pick uses that range.
        StandIn.pickDate(screen.findViewById(R.id.setTrnFromdate), LocalDate.now().minusDays(7));
        // The adapter is captured before the pick so rowsAfter can tell the reloaded adapter apart
        // from this one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        StandIn.pick(screen.findViewById(R.id.autoCompView), "Kiran");
        rows = rowsAfter(list, before);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Cash | 500.00 | Topup: 500.00 on ") && rows.get(0).contains("by Rao Mobile Point"));
    }

    @Test
    public void theStatusChoiceNarrowsTheList() {
        StandIn.signIn(StandIn.server());
        TopupReciveList screen = open();
        RecyclerView list = screen.findViewById(R.id.rv_rpt);

        RecyclerView.Adapter<?> before = list.getAdapter();
        choose(screen, 3); // Pending
        List<String> rows = rowsAfter(list, before);
        // The status field shows the chosen label, confirming which item was picked before the
        // rows are counted.
        assertEquals("Pending", ((TextView) screen.findViewById(R.id.trStatus)).getText().toString());
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("UPI | 1000.00 | ") && rows.get(0).contains("Status: Pending"));

        choose(screen, 2); // Rejected: none today
        TextView message = screen.findViewById(R.id.tvnoservuce);
        // With no rows the screen hides the list and shows its message view instead. isShown also
        // needs every parent to be visible, so the wait holds until the view is actually on
        // screen.
        StandIn.idleUntil(message::isShown);
        assertEquals("No record found", message.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Taps the status field and the item at the position in the list it opens. */
    private static void choose(TopupReciveList screen, int position) {
        // The status picker opens a dialog holding a ListView. performItemClick needs a row view,
        // so one is made from the adapter at the same position, and the position is also passed as
        // the id.
        screen.findViewById(R.id.trStatus).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.product_listview);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }
}
