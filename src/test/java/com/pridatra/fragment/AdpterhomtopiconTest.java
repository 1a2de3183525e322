/*
 * Taps tiles in the home screen's three grids and checks which screen each tile starts. tap opens
 * a new HomePage with the given backpage so the wanted tab's fragment is shown. It then taps the
 * row whose item_text matches the tile label and returns the next started intent. assertOpens
 * checks the target class and that the home is finishing. setUp turns the banner requirement off
 * and tearDown closes the homes opened through StandIn.
 */
package com.pridatra.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.pridatra.ChangePassword;
import com.pridatra.ChangeSMSPin;
import com.pridatra.CreditCardRefund;
import com.pridatra.CreditcardPayment;
import com.pridatra.EBDMTHomePage;
import com.pridatra.EditProfile;
import com.pridatra.HomePage;
import com.pridatra.MyLedger;
import com.pridatra.PAUPGActivity;
import com.pridatra.R;
import com.pridatra.TopupReciveList;
import com.solritra.easebuzzdmr.EBDReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the tiles of the home's grids (services, reports, profile menu) open their screens. */
@RunWith(RobolectricTestRunner.class)
public class AdpterhomtopiconTest {
    private HomePage home;

    @Before
    public void setUp() {
        StandIn.signIn(StandIn.server());
        BaseActivity.Constvalue.INSTANCE.setReqirebanner(false);
    }

    @After
    public void tearDown() {
        StandIn.closeHomes();
    }

    /** Taps the tile on a fresh home at the tab and returns the screen it starts. */
    private Intent tap(String backpage, Class<? extends Fragment> tab, int listId, String tile) {
        // Each tap uses a new home because most tiles finish the home they were tapped on. The
        // field keeps the latest home for assertOpens.
        home = StandIn.home(backpage);
        // StandIn.shown gives the tab's fragment, and the grid is looked up by listId inside that
        // fragment's view.
        RecyclerView list = StandIn.shown(home, tab).getView().findViewById(listId);
        StandIn.tapRow(list, R.id.item_text, tile);
        return shadowOf(home).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent started) {
        // The screen is identified by the intent's component class name, so these tiles must start
        // explicit intents.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void servicesTilesOpenTheirScreens() {
        assertOpens(PAUPGActivity.class, tap("addmoney", HomeFragment.class, R.id.rv_transfermoney, "Tuition Fees"));
        assertOpens(CreditcardPayment.class, tap("addmoney", HomeFragment.class, R.id.rv_transfermoney, "Credit Card Bill"));
        assertOpens(EBDMTHomePage.class, tap("addmoney", HomeFragment.class, R.id.rv_transfermoney, "Money Transfer"));
    }

    @Test
    public void reportTilesOpenTheirScreens() {
        assertOpens(MyLedger.class, tap("report", ReportsFragment.class, R.id.rv_report, "My Ledger"));
        assertOpens(TopupReciveList.class, tap("report", ReportsFragment.class, R.id.rv_report, "Topup Receive List"));
        assertOpens(CreditCardRefund.class, tap("report", ReportsFragment.class, R.id.rv_report, "Credit Card Report"));

        // Payout Report is the exception. It starts EBDReport with isHome set to true and leaves
        // the home running, so it is checked here directly instead of through assertOpens.
        Intent payouts = tap("report", ReportsFragment.class, R.id.rv_report, "Payout Report");
        assertEquals(EBDReport.class.getName(), payouts.getComponent().getClassName());
        assertTrue(payouts.getBooleanExtra("isHome", false));
        assertFalse(home.isFinishing());
    }

    @Test
    public void profileMenuOpensItsScreens() {
        assertOpens(EditProfile.class, tap("profile", SupportFragment.class, R.id.rv_profile_menus, "My Profile"));
        assertOpens(ChangePassword.class, tap("profile", SupportFragment.class, R.id.rv_profile_menus, "Change Password"));
        assertOpens(ChangeSMSPin.class, tap("profile", SupportFragment.class, R.id.rv_profile_menus, "Change SMS PIN"));
    }
}
