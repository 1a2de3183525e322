/*
 * Signs in as a distributor, member type 2, with eight service rights and checks the home's
 * services grid. The test lists the tiles in order, checks that Member List, Online Topup and the
 * last-topup tile each start their screen and finish the home, and that Registration only shows a
 * toast. Every tap builds its own home, since an opening tile finishes the home it was on.
 */
package com.nornenix.adpter;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.pridatra.HomePage;
import com.pridatra.LastTopupActivity;
import com.pridatra.MemberList;
import com.pridatra.PAUPGActivity;
import com.pridatra.R;
import com.pridatra.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Store;
import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the home services grid of a distributor; its tiles open their screens, the others say Coming Soon. */
@RunWith(RobolectricTestRunner.class)
public class HomePageAdapterTest {
    private HomePage home;

    @Before
    public void setUp() {
        WebService service = StandIn.server();
        Store.Account distributor = service.store.account;
        distributor.memberType = "2";
        // These rights decide which tiles the grid lists; the expected list in
        // servicesTilesOpenTheirScreens follows from them.
        distributor.rights = "201,202,210,211,204,205,219,220";
        StandIn.signIn(service);
        // Set before any home is built, so every home in these tests reads it as false.
        BaseActivity.Constvalue.INSTANCE.setReqirebanner(false);
    }

    @After
    public void tearDown() {
        StandIn.closeHomes();
    }

    /** Taps the tile of the services grid on a fresh home. */
    private void tap(String tile) {
        // A new home for each tap, as the previous one is finished once a tile opens a screen.
        home = StandIn.home("");
        RecyclerView grid = StandIn.shown(home, HomeFragment.class).getView().findViewById(R.id.rv_recharge);
        StandIn.tapRow(grid, R.id.item_text, tile);
    }

    private void assertOpens(Class<?> screen, String tile) {
        tap(tile);
        // Takes the next started activity, so each assertOpens relies on the fresh home that tap
        // makes.
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void servicesTilesOpenTheirScreens() {
        home = StandIn.home("");
        RecyclerView grid = StandIn.shown(home, HomeFragment.class).getView().findViewById(R.id.rv_recharge);
        String lastTopup = home.getString(R.string.lasttopup);
        // The whole grid in order. The last-topup and outstanding titles come from string
        // resources; the rest are fixed text.
        assertEquals(Arrays.asList("Registration", "Topup Transfer", "Topup Request", "Topup Request List", "Voucher Entry",
                "Voucher Summary", "Member List", "Online Topup", lastTopup, home.getString(R.string.outstanding)), StandIn.rowTexts(grid, R.id.item_text));

        assertOpens(MemberList.class, "Member List");
        assertOpens(PAUPGActivity.class, "Online Topup");
        assertOpens(LastTopupActivity.class, lastTopup);
    }

    @Test
    public void aServiceWithoutAScreenSaysComingSoon() {
        tap("Registration");
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        // A tile with no screen starts nothing and leaves the home open.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
