/*
 * Checks the commission matrix screen reached from the Reports tab, once for a distributor sign-in
 * and once for a retailer sign-in. open builds the home on the report tab, taps the My Commission
 * row and starts the activity from the intent that tap produced. closeHomes runs after each test.
 * A distributor gets a pattern spinner whose choice reloads the list, while a retailer gets its
 * own rows with the spinner hidden.
 */
package com.pridatra;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatra.fragment.ReportsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscountMatrixTest {

    @After
    public void closeHomes() {
        // Homes opened by open are closed after each test, so none outlives it.
        StandIn.closeHomes();
    }

    /** DiscountMatrix as the Reports tab's My Commission tile starts it. */
    private static DiscountMatrix open() {
        HomePage home = StandIn.home("report");
        RecyclerView reports = StandIn.shown(home, ReportsFragment.class).getView().findViewById(R.id.rv_report);
        StandIn.tapRow(reports, R.id.item_text, home.getString(R.string.txt_mycommission));
        // The screen is built from the intent the tap started, so it sees the same extras as when
        // opened from the tile.
        return Robolectric.buildActivity(DiscountMatrix.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aDistributorSeesTheMatrixOfThePatternItChooses() {
        StandIn.signInDistributor(StandIn.server());
        DiscountMatrix screen = open();
        Spinner patterns = screen.findViewById(R.id.compspinner);
        RecyclerView list = screen.findViewById(R.id.rv_rpt);
        StandIn.idleUntil(() -> patterns.getAdapter() != null && list.getAdapter() != null);
        assertTrue(patterns.isShown());
        // Three patterns are offered, and the list first shows the matrix of position 0.
        assertEquals(3, patterns.getAdapter().getCount());
        assertEquals("Airtel Prepaid | 2.50 | Percentage", StandIn.rowLines(list).get(0));

        RecyclerView.Adapter<?> before = list.getAdapter();
        patterns.setSelection(1, false); // Retailer Gold
        // Each selection sets a new adapter, so a different adapter instance shows that the reload
        // finished.
        StandIn.idleUntil(() -> list.getAdapter() != before);
        List<String> rows = StandIn.rowLines(list);
        assertEquals(4, rows.size());
        assertEquals("Airtel Prepaid | 3.00 | Percentage", rows.get(0));
        assertEquals("Tata Play DTH | 3.50 | Percentage", rows.get(2));

        // the spinner reports a selection whose item view it has not laid out: no view is handed on
        RecyclerView.Adapter<?> gold = list.getAdapter();
        // Passes a null view at position 0; the screen must still load the first pattern, bringing
        // back the row at 2.50 Percentage.
        patterns.getOnItemSelectedListener().onItemSelected(patterns, null, 0, 0);
        StandIn.idleUntil(() -> list.getAdapter() != gold);
        assertEquals("Airtel Prepaid | 2.50 | Percentage", StandIn.rowLines(list).get(0));
    }

    @Test
    public void aRetailerGetsItsOwnMatrixWithoutAPatternChoice() {
        StandIn.signIn(StandIn.server());
        DiscountMatrix screen = open();
        RecyclerView list = screen.findViewById(R.id.rv_rpt);
        StandIn.idleUntil(() -> list.getAdapter() != null);

        // isShown is false, so the retailer gets no pattern choice at all.
        assertFalse(screen.findViewById(R.id.compspinner).isShown());
        List<String> rows = StandIn.rowLines(list);
        assertEquals(4, rows.size());
        assertEquals("Jio Prepaid | 2.00 | Percentage", rows.get(1));
    }
}
