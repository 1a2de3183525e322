/*
 * Opens the money transfer home with a plain intent and checks its title and its single pager
 * card. Tapping the card must start EBDMTSendNew, which is then built from that same intent. At
 * first it must show the sender mobile field and the submit button, with the sender details
 * hidden.
 */
package com.pridatra;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solritra.easebuzzdmr.EBDMTSendNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EBDMTHomePageTest {

    @Test
    public void homeOpensTheSendCard() {
        StandIn.signIn(StandIn.server());
        // started as the home menu tile starts it: a plain explicit intent
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EBDMTHomePage.class);
        EBDMTHomePage home = Robolectric.buildActivity(EBDMTHomePage.class, start).setup().get();
        assertEquals(home.getString(R.string.mtransfer), ((TextView) home.findViewById(R.id.hometitle)).getText().toString());

        ViewPager pager = home.findViewById(R.id.horizontal_pager);
        // There is exactly one card, so child 0 of the pager is the Send Money card.
        assertEquals(1, pager.getAdapter().getCount());
        View card = pager.getChildAt(0);
        assertEquals("Send Money", ((TextView) card.findViewById(R.id.txt_item)).getText().toString());

        card.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EBDMTSendNew.class.getName(), next.getComponent().getClassName());

        // Built from the intent the card started, so the send screen gets whatever extras the home
        // put in it.
        EBDMTSendNew send = Robolectric.buildActivity(EBDMTSendNew.class, next).setup().get();
        assertTrue(send.findViewById(R.id.senderMob).isShown());
        assertTrue(send.findViewById(R.id.btnSubmit).isShown());
        assertEquals(View.GONE, send.findViewById(R.id.senderDetailLayout).getVisibility());
    }
}
