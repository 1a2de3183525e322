/*
 * Runs SplashScreenSlider from its first page to its end, checking the slide text and the button
 * label at each step. It then checks that the last tap starts Loginactivity and finishes the
 * slider. A new SplashScreenVsibilty launch afterwards also goes straight to login, which shows
 * that the value stored by the last tap is seen by the launcher.
 */
package com.pridatra;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the onboarding slides, started directly; their last button stores the intro flag and opens login. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenSliderTest {
    @Test
    public void slidesThenGotItStoresTheFlagAndOpensLogin() {
        SplashScreenSlider slider = Robolectric.buildActivity(SplashScreenSlider.class).setup().get();
        ViewPager2 pager = slider.findViewById(R.id.onboardingviewpager);
        TextView button = slider.findViewById(R.id.buttononborading);

        // The first page shows splashscreen4 and the second shows splashscreen3. With two pages,
        // the label reads "Next" on the first and "Got It" on the last.
        assertEquals(slider.getString(R.string.splashscreen4), shownText(pager));
        assertEquals("Next", button.getText().toString());

        button.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(slider.getString(R.string.splashscreen3), shownText(pager));
        assertEquals("Got It", button.getText().toString());

        button.performClick();
        Intent login = shadowOf(slider).getNextStartedActivity();
        assertEquals(Loginactivity.class.getName(), login.getComponent().getClassName());
        // The slider finishes itself after starting login, so the back key does not return to the
        // slides.
        assertTrue(slider.isFinishing());

        SplashScreenVsibilty launcher = Robolectric.buildActivity(SplashScreenVsibilty.class).setup().get();
        assertEquals(Loginactivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** The text of the page the pager shows. */
    private static String shownText(ViewPager2 pager) {
        // The condition is already true, so this is a single idle pass that lets pending layout
        // run before the current page's holder is looked up.
        StandIn.idleUntil(() -> true);
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0.
        // findViewHolderForAdapterPosition returns null if that page has not been laid out.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
        return ((TextView) page.itemView.findViewById(R.id.item_text)).getText().toString();
    }
}
