/*
 * Exercises the home activity and its four tab fragments. setUp signs in, requires banners and
 * clears cached banner images, so each home start fetches them again; tearDown closes the homes
 * StandIn.home opened. The tests cover the content of each tab, which tab the backpage extra
 * selects, the double back press to login, and that leaving a tab stops its slideshow timer. They
 * also check that banners failing to download are dropped, that home_bal_update reloads only when
 * it carries a balance, and that logout signs out only when the server answers.
 */
package com.pridatra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.pridatra.fragment.HomeFragment;
import com.pridatra.fragment.RentFragment;
import com.pridatra.fragment.ReportsFragment;
import com.pridatra.fragment.SupportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 7 and 8: the home with its tabs, its reload on home_bal_update, and logout. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private WebService service;

    @Before
    public void setUp() {
        service = StandIn.server();
        StandIn.signIn(service);
        // Banners are required and the cached list is emptied, so every home start downloads them
        // afresh.
        BaseActivity.Constvalue.INSTANCE.setReqirebanner(true);
        CommonGeSe.bannergese.INSTANCE.setBannerImagesGeSe(null);
    }

    @After
    public void tearDown() {
        StandIn.closeHomes();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsItsFourTabs() {
        // A plain activity is the context that Loginlib signs in through; it finishes once the
        // login succeeds.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get(); // the sign-in the login screen sends
        new Loginlib(login).callData("<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>RT1001</USERID><PWD>Pass1234</PWD></MRREQ>", "DoLogin", "RT1001", "Pass1234");
        StandIn.idleUntil(login::isFinishing);
        HomePage home = StandIn.home("");
        View services = StandIn.shown(home, HomeFragment.class).getView();
        services.findViewById(R.id.fab_whatsapp).performClick();
        // The chat link puts a space between +91 and the store's chat number, exactly as asserted.
        assertEquals("https://wa.me/+91 " + service.store.chatNumber, shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("Tuition Fees", "Credit Card Bill", "Pay", "Money Transfer"),
                StandIn.rowTexts(services.findViewById(R.id.rv_transfermoney), R.id.item_text));
        assertEquals(Arrays.asList("Prepaid", "DTH", "Postpaid", "Landline"),
                StandIn.rowTexts(services.findViewById(R.id.rv_recharge), R.id.item_text));
        ViewPager slider = services.findViewById(R.id.viewpager);
        StandIn.idleUntil(() -> slider.getAdapter() != null);
        // The slider has five pages once the banner download completes, which is why the adapter
        // is awaited first.
        assertEquals(5, slider.getAdapter().getCount());

        // nav_home shows RentFragment, while the services grid checked above belongs to
        // nav_addmoney, as backpageExtraPicksTheTab also expects.
        home.findViewById(R.id.nav_home).performClick();
        View banners = StandIn.shown(home, RentFragment.class).getView();
        ViewPager top = banners.findViewById(R.id.vp_top_slider);
        assertEquals(5, top.getAdapter().getCount());
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(2, ((ViewPager) banners.findViewById(R.id.vp_banner)).getAdapter().getCount());

        home.findViewById(R.id.nav_reports).performClick();
        View reports = StandIn.shown(home, ReportsFragment.class).getView();
        assertEquals(Arrays.asList("My Ledger", "Topup Receive List", "Credit Card Report", "Credit Card Pay Refund", "Payout Report", "My Commission"),
                StandIn.rowTexts(reports.findViewById(R.id.rv_report), R.id.item_text));

        home.findViewById(R.id.nav_profile).performClick();
        View profile = StandIn.shown(home, SupportFragment.class).getView();
        assertEquals(service.store.account.firm, text(profile, R.id.header_userName));
        assertEquals(service.store.account.mobile, text(profile, R.id.header_mobile));
        assertEquals(service.store.careMobile, text(profile, R.id.cumob));
        assertEquals(service.store.careEmail, text(profile, R.id.gmail));
        assertEquals(service.store.careAddress1 + "\n" + service.store.careAddress2 + "\n" + service.store.careAddress3,
                text(profile, R.id.cu_address));
        TextView kyc = profile.findViewById(R.id.txt_balance);
        assertEquals("KYC approved", kyc.getText().toString());
        // The approved KYC text must also be drawn in the green color.
        assertEquals(home.getColor(R.color.green), kyc.getCurrentTextColor());
        assertEquals(Arrays.asList("My Profile", "Change Password", "Change SMS PIN", "Logout"),
                StandIn.rowTexts(profile.findViewById(R.id.rv_profile_menus), R.id.item_text));
    }

    @Test
    public void backpageExtraPicksTheTab() {
        // The three lists are aligned by index: each backpage value maps to the tab and the
        // fragment at the same index.
        String[] backpages = {"home", "profile", "report", "addmoney"};
        int[] tabs = {R.id.nav_home, R.id.nav_profile, R.id.nav_reports, R.id.nav_addmoney};
        List<Class<? extends Fragment>> fragments = Arrays.asList(RentFragment.class, SupportFragment.class, ReportsFragment.class, HomeFragment.class);
        for (int i = 0; i < backpages.length; i++) {
            HomePage home = StandIn.home(backpages[i]);
            StandIn.shown(home, fragments.get(i));
            assertEquals(tabs[i], ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).getSelectedItemId());
        }
    }

    @Test
    public void backTwiceGoesToLogin() {
        HomePage home = StandIn.home("home");
        home.onBackPressed();
        assertEquals("Please Press Back Again To Exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        // Only the second press starts the login screen and finishes the home.
        home.onBackPressed();
        assertEquals(Loginactivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void oneBackPressStaysAndBringsTheBannersAgain() {
        HomePage home = StandIn.home("home");
        ViewPager top = StandIn.shown(home, RentFragment.class).getView().findViewById(R.id.vp_top_slider);
        StandIn.idleUntil(() -> top.getAdapter() != null);
        // A single back press must not tear the home down; the slider on another tab still gets
        // all five banners afterwards.
        home.onBackPressed();

        home.findViewById(R.id.nav_addmoney).performClick();
        ViewPager slider = StandIn.shown(home, HomeFragment.class).getView().findViewById(R.id.viewpager);
        StandIn.idleUntil(() -> slider.getAdapter() != null);
        assertEquals(5, slider.getAdapter().getCount());
        assertFalse(home.isFinishing());
    }

    private static long timers() {
        // java.util.Timer threads are named Timer-n by default, so this counts the live Timer
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void leavingATabStopsItsBannerSlideshow() {
        long before = timers();
        HomePage home = StandIn.home("");
        ViewPager slider = StandIn.shown(home, HomeFragment.class).getView().findViewById(R.id.viewpager);
        StandIn.idleUntil(() -> slider.getAdapter() != null);
        home.findViewById(R.id.nav_home).performClick();
        StandIn.shown(home, RentFragment.class);
        home.findViewById(R.id.nav_reports).performClick();
        StandIn.shown(home, ReportsFragment.class);
        // After two tab changes, the Timer thread count must fall back to what it was before the
        // home opened.
        StandIn.idleUntil(() -> timers() <= before);
    }

    @Test
    public void bannersThatFailToDownloadAreLeftOut() {
        // downloads run at once, so a failure surfaces in the test rather than on another thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With the server stopped, every banner download fails.
        service.stop();
        HomePage home = StandIn.home("");
        View services = StandIn.shown(home, HomeFragment.class).getView();
        // The slider gets no adapter at all, yet the four service tiles still show.
        assertNull(((ViewPager) services.findViewById(R.id.viewpager)).getAdapter());
        assertEquals(4, StandIn.rowTexts(services.findViewById(R.id.rv_transfermoney), R.id.item_text).size());

        home.findViewById(R.id.nav_home).performClick();
        View banners = StandIn.shown(home, RentFragment.class).getView();
        assertEquals(View.GONE, banners.findViewById(R.id.vp_top_slider).getVisibility());
        // The top slider is GONE, while the bottom banner pager still gets one page.
        assertEquals(1, ((ViewPager) banners.findViewById(R.id.vp_banner_bottom)).getAdapter().getCount());
    }

    @Test
    public void homeBalUpdateReloadsTheHome() {
        HomePage home = StandIn.home("report");
        StandIn.shown(home, ReportsFragment.class);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(home);

        // the news refresh that carries no balance leaves the tab as it is
        broadcasts.sendBroadcast(new Intent("home_bal_update").putExtra("news", false).putExtra("isBal", false));
        // Idling with an always-true condition just lets the broadcast be handled before the tab
        // is checked.
        StandIn.idleUntil(() -> true);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReportsFragment);

        // isBal true reloads the home onto RentFragment, recognised by its two banner pages.
        broadcasts.sendBroadcast(new Intent("home_bal_update").putExtra("isBal", true));
        View banners = StandIn.shown(home, RentFragment.class).getView();
        assertEquals(2, ((ViewPager) banners.findViewById(R.id.vp_banner)).getAdapter().getCount());
    }

    @Test
    public void logoutTileSignsOutToLogin() {
        HomePage home = StandIn.home("profile");
        RecyclerView menu = StandIn.shown(home, SupportFragment.class).getView().findViewById(R.id.rv_profile_menus);
        StandIn.tapRow(menu, R.id.item_text, "Logout");

        StandIn.idleUntil(home::isFinishing);
        assertFalse(service.store.account.signedIn);
        assertEquals("Logging Out ... ", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(Loginactivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TOP makes the login start clear the activities above it from the back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void logoutWithoutAnAnswerStaysSignedIn() {
        service.stop();
        HomePage home = StandIn.home("profile");
        String error = home.getString(R.string.error_occured);
        // The stopped server also fails the state list fetch at start, so that error dialog is
        // dismissed before logout is tapped.
        StandIn.idleUntil(() -> error.equals(StandIn.dialogMessage())); // the state list could not be fetched either
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        RecyclerView menu = StandIn.shown(home, SupportFragment.class).getView().findViewById(R.id.rv_profile_menus);
        StandIn.tapRow(menu, R.id.item_text, "Logout");

        // Without an answer the logout shows the same error, and the home neither finishes nor
        // starts the login screen.
        StandIn.idleUntil(() -> error.equals(StandIn.dialogMessage()));
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
