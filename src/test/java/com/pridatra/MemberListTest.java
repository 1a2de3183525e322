/*
 * Checks the distributor's member list opened from its home tile. The first visit lists all three
 * members in the store. The search box filters rows as its text changes. An empty member list
 * brings the server's refusal and no rows.
 */
package com.pridatra;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MemberListTest {

    @After
    public void closeHomes() {
        StandIn.closeHomes();
    }

    @Test
    public void memberTileListsTheMembersOnTheFirstVisitAndSearchFilters() {
        WebService service = StandIn.server();
        // RT1003's KYC message is changed before sign-in, so the filtered row's KYC suffix must
        // come from the store.
        service.store.member("RT1003").kycMessage = "KYC pending";
        StandIn.signInDistributor(service);
        Intent start = StandIn.tapHomeTile(RuntimeEnvironment.getApplication().getString(R.string.lbl_memberlist));
        assertEquals(MemberList.class.getName(), start.getComponent().getClassName());
        MemberList screen = Robolectric.buildActivity(MemberList.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_memberlist);

        // The adapter is waited for because it appears only once the server's answer has arrived.
        StandIn.idleUntil(() -> list.getAdapter() != null);
        List<String> rows = StandIn.rowLines(list);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Kiran Telecom (RT1002) | 2000.00 | Kiran Shetty  9845012345"));

        EditText search = screen.findViewById(R.id.edt_search);
        // Three letters still leave all three rows, only the full name narrows the list to Meena
        // Mobiles, and clearing the text brings every row back.
        search.setText("Mee");
        assertEquals(3, StandIn.rowLines(list).size());
        search.setText("Meena");
        rows = StandIn.rowLines(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Meena Mobiles (RT1003) | 2020.50"));
        assertTrue(rows.get(0), rows.get(0).endsWith("KYC: KYC pending"));
        search.setText("");
        assertEquals(3, StandIn.rowLines(list).size());
    }

    @Test
    public void anEmptyMemberListShowsTheRefusal() {
        WebService service = StandIn.server();
        StandIn.signInDistributor(service);
        service.store.members.clear();
        // Built from a plain intent rather than the home tile, since only the refusal is under
        // test here.
        MemberList screen = Robolectric.buildActivity(MemberList.class).setup().get();

        assertEquals("No member found", StandIn.awaitDialog());
        assertEquals(0, StandIn.rowLines(screen.findViewById(R.id.rv_memberlist)).size());
    }
}
