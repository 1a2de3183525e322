package com.solritra.easebuzzdmr;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EBDReportTest {
    private EBDReport report;

    @Before
    public void setUp() {
        // No handle to the service is kept, because these tests only read the screen.
        StandIn.signIn(StandIn.server());
        // as the home's payout report tile opens it
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EBDReport.class).putExtra("isHome", true);
        report = Robolectric.buildActivity(EBDReport.class, start).setup().get();
    }

    /** The cards shown after a search, each as "recipient | amount | status". */
    private List<String> search() {
        report.findViewById(R.id.btn_psdmrreport).performClick();
        StandIn.awaitProgressClosed();
        ViewPager pager = report.findViewById(R.id.viewPager);
        List<String> cards = new ArrayList<>();
        // A hidden pager means there are no results, so an empty list is returned without reading
        // any cards.
        if (!pager.isShown()) return cards;
        // Waits until a view exists for every card the adapter holds, so that none is missed.
        StandIn.idleUntil(() -> pager.getChildCount() == pager.getAdapter().getCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            cards.add(text(card, R.id.mt_rec_name) + " | " + text(card, R.id.mt_amount) + " | " + text(card, R.id.mt_status));
        }
        return cards;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void reportOverADateRangeShowsTheTransfersAsCards() {
        // Sets the start of the range four days back; the two expected cards are the transfers in
        // that span.
        LocalDate from = LocalDate.now().minusDays(4);
        report.findViewById(R.id.setTrnFromdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 and LocalDate's from 1, so March (3) is passed as 2.
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker hands the date on through the looper, so the looper is idled before
        // searching.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Rahul Nair (9811122233) | 2000.00 | Refunded", "Sunita Devi (9988776655) | 1000.00 | Success"), search());
        // After a search that finds results, the filter layout is hidden.
        assertFalse(report.findViewById(R.id.layout_trnreport).isShown());

        // Opening the filter and giving a recipient mobile narrows the same range to Sunita Devi's
        // transfer.
        report.findViewById(R.id.imagefiltter).performClick();
        ((EditText) report.findViewById(R.id.recepientMob)).setText("9988776655");
        assertEquals(List.of("Sunita Devi (9988776655) | 1000.00 | Success"), search());
    }

    @Test
    public void reportChecksTheSenderMobileAndSaysWhenNothingIsFound() {
        ((EditText) report.findViewById(R.id.senderMob)).setText("91234");
        // Five digits fail the ten-digit check before any call, so the message is read at once.
        report.findViewById(R.id.btn_psdmrreport).performClick();
        assertEquals("Please Enter 10 Digit Sender Mobile No", StandIn.dialogMessage());

        ((EditText) report.findViewById(R.id.senderMob)).setText("9123456780");
        // A valid mobile with no transfers gives no cards and shows the not-found view.
        assertEquals(List.of(), search());
        assertTrue(report.findViewById(R.id.trnnotfound).isShown());
    }
}
