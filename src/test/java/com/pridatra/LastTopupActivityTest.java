/*
 * Checks the last topup screen a distributor reaches from the home tile. With no member picked, it
 * lists three rows, one per member with a topup. Picking a member swaps in a new adapter holding
 * just that member's row. A member added to the store with no topups gets the server's refusal,
 * and the list is hidden.
 */
package com.pridatra;

import android.content.Intent;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

import standin.Store;
import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LastTopupActivityTest {

    @After
    public void closeHomes() {
        StandIn.closeHomes();
    }

    /** LastTopupActivity as the home's last topup tile starts it, once its first list has come. */
    private static LastTopupActivity open() {
        // The tile is found by the lasttopup string's text, and the intent it starts must name
        // LastTopupActivity before that activity is built from it.
        Intent start = StandIn.tapHomeTile(RuntimeEnvironment.getApplication().getString(R.string.lasttopup));
        assertEquals(LastTopupActivity.class.getName(), start.getComponent().getClassName());
        LastTopupActivity screen = Robolectric.buildActivity(LastTopupActivity.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Waiting for a non-null adapter means callers get the screen with its first list already
        // shown.
        StandIn.idleUntil(() -> list.getAdapter() != null);
        return screen;
    }

    @Test
    public void lastTopupTileListsEachMembersLastTopupThenThePickedOne() {
        StandIn.signInDistributor(StandIn.server());
        LastTopupActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        List<String> rows = StandIn.rowLines(list);
        assertEquals(3, rows.size());
        // Rows are matched by prefix only: firm and code, amount, then name and mobile.
        assertTrue(rows.get(2), rows.get(2).startsWith("Farooq Recharge Hub (RT1004) | 800.00 | Farooq  9845034567"));

        // A pick replaces the adapter rather than updating it, so the wait compares identity with
        // the adapter held before the pick.
        RecyclerView.Adapter<?> before = list.getAdapter();
        StandIn.pick(screen.findViewById(R.id.member_autocomplete), "Kiran");
        StandIn.idleUntil(() -> list.getAdapter() != before);
        rows = StandIn.rowLines(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Kiran Telecom (RT1002) | 500.00 | Kiran  9845012345"));
    }

    @Test
    public void aMemberWithoutTopupsIsRefused() {
        WebService service = StandIn.server();
        StandIn.signInDistributor(service);
        // A fifth member with zero balances and no topup rows in the store, so the per-member
        // query has nothing to return.
        Store.Member fresh = new Store.Member();
        fresh.id = "1005";
        fresh.code = "RT1005";
        fresh.firstName = "Nisha";
        fresh.lastName = "Das";
        fresh.firm = "Nisha Digital";
        fresh.mobile = "9845045678";
        fresh.commission = "2.50";
        fresh.kycMessage = "KYC approved";
        fresh.dmrBalance = BigDecimal.ZERO;
        fresh.received = BigDecimal.ZERO;
        service.store.members.add(fresh);
        LastTopupActivity screen = open();

        StandIn.pick((AutoCompleteTextView) screen.findViewById(R.id.member_autocomplete), "Nisha");
        assertEquals("Transaction Not Found", StandIn.awaitDialog());
        // The refusal shows as a dialog, and the list is no longer shown.
        assertFalse(screen.findViewById(R.id.recyclerview).isShown());
    }
}
