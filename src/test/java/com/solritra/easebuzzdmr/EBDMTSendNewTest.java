package com.solritra.easebuzzdmr;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.GetSet.CommonGeSe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EBDMTSendNewTest {
    private WebService service;

    @Before
    public void setUp() {
        // server() stops any earlier service and points MAINURL at the new one, so signIn must
        // follow it to copy this store's account into CommonGeSe.
        service = StandIn.server();
        StandIn.signIn(service);
    }

    @Test
    public void senderLoginListsSearchesAndDeletesBeneficiaries() {
        EBDMTSendNew send = StandIn.senderLoggedIn("9123456780");
        assertEquals("Ravi Kumar", ((TextView) send.findViewById(R.id.sender_name)).getText().toString());
        RecyclerView list = send.findViewById(R.id.recycler_view_recycler_view);
        assertEquals(List.of("Sunita Devi - 9988776655", "Arjun Mehta - 9876501234"), StandIn.rowTexts(list, R.id.recepient_name));

        EditText search = send.findViewById(R.id.et_search);
        // 50100 is in neither row's shown text but begins Arjun's account number (50100234567890,
        // as the send test shows), so the search also matches fields a row does not display.
        search.setText("50100");
        assertEquals(List.of("Arjun Mehta - 9876501234"), StandIn.rowTexts(list, R.id.recepient_name));
        // Clearing the search brings both rows back.
        search.setText("");
        assertEquals(2, StandIn.rowTexts(list, R.id.recepient_name).size());

        // Row 0 is Sunita Devi, so the confirm dialog names her.
        list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete Sunita Devi?", ((TextView) confirm.findViewById(R.id.txt_errormsg)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        // The deletion is a service call, so its result is awaited; after it, both the list and
        // the store hold one beneficiary.
        assertEquals("Beneficiary Deleted Successfully", StandIn.awaitDialog());
        assertEquals(List.of("Arjun Mehta - 9876501234"), StandIn.rowTexts(list, R.id.recepient_name));
        assertEquals(1, service.store.sender("9123456780").beneficiaries.size());
    }

    @Test
    public void aSenderWithoutBeneficiariesAfterOneWithThemShowsNone() {
        // Emptying the second sender's list first sets up the case where a screen that has just
        // shown two rows must switch to the no-beneficiaries view.
        service.store.sender("9000000001").beneficiaries.clear();
        EBDMTSendNew send = StandIn.senderLoggedIn("9123456780");
        // Back is pressed and the second mobile is typed into the same screen instance, so any
        // rows left from the first sender would still be there.
        send.onBackPressed();
        ((EditText) send.findViewById(R.id.senderMob)).setText("9000000001");
        send.findViewById(R.id.btnSubmit).performClick();
        // The sender name changing to Priya Nair is the sign that the second login's answer has
        // been handled.
        StandIn.idleUntil(() -> "Priya Nair".contentEquals(((TextView) send.findViewById(R.id.sender_name)).getText()));
        assertTrue(send.findViewById(R.id.nofound).isShown());
        assertFalse(send.findViewById(R.id.recycler_view_recycler_view).isShown());
    }

    @Test
    public void senderLoginNeedsAMobileTheServiceKnows() {
        EBDMTSendNew send = Robolectric.buildActivity(EBDMTSendNew.class,
                new Intent(RuntimeEnvironment.getApplication(), EBDMTSendNew.class)).setup().get();
        // An empty mobile is rejected by the screen itself, so the message is read at once without
        // waiting.
        send.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Kindly Provide Sender Mobile No.", StandIn.dialogMessage());
        // Dismissed so that dialogMessage stops returning this message and the awaitDialog below
        // waits for the service's answer.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) send.findViewById(R.id.senderMob)).setText("9000000099");
        send.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Sender 9000000099 is not registered", StandIn.awaitDialog());
        // An unknown sender leaves the mobile entry showing.
        assertTrue(send.findViewById(R.id.senderInputLayout).isShown());
    }

    @Test
    public void sendShowsTheChargeThenTransfersAndTheReportListsIt() {
        EBDMTSendNew send = StandIn.senderLoggedIn("9123456780");
        RecyclerView list = send.findViewById(R.id.recycler_view_recycler_view);
        // Row 1 is Arjun Mehta.
        list.getChildAt(1).findViewById(R.id.sendButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Arjun Mehta - 9876501234", ((TextView) sheet.findViewById(R.id.summary_recepient_name)).getText().toString());
        ((EditText) sheet.findViewById(R.id.send_amount)).setText("1500");
        ((EditText) sheet.findViewById(R.id.smsPin)).setText(service.store.account.smsPin);
        sheet.findViewById(R.id.bottomDialog_send).performClick();

        // Waits until the latest dialog has an error-message text, which means the charge summary
        // has replaced the send sheet.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_errormsg) != null);
        Dialog charge = ShadowDialog.getLatestDialog();
        String summary = ((TextView) charge.findViewById(R.id.txt_errormsg)).getText().toString();
        // The summary is passed as the assertion message so that a failure shows its text.
        assertTrue(summary, summary.contains("A/c no : 50100234567890") && summary.contains("Charge : 15.00"));
        charge.findViewById(R.id.btn_ok).performClick();

        String done = StandIn.awaitDialog();
        assertTrue(done, done.startsWith("Rs 1500.00 sent to Arjun Mehta A/c 50100234567890"));
        // 5000.00 at the start, less 1500.00 and the 15.00 charge, gives 3485.00; the balance
        // cached in CommonGeSe must match.
        assertEquals(new BigDecimal("3485.00"), service.store.account.balance);
        assertEquals("3485.00", CommonGeSe.GeSe.INSTANCE.getBal());

        // the payout report, as its home tile opens it, lists today's transfer
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EBDReport.class).putExtra("isHome", true);
        EBDReport report = Robolectric.buildActivity(EBDReport.class, start).setup().get();
        report.findViewById(R.id.btn_psdmrreport).performClick();
        ViewPager cards = report.findViewById(R.id.viewPager);
        // The pager gets its adapter only after the report's answer arrives, and its card views
        // after that, so each is waited for.
        StandIn.idleUntil(() -> cards.getAdapter() != null);
        assertEquals(1, cards.getAdapter().getCount());
        StandIn.idleUntil(() -> cards.getChildCount() == 1);
        assertEquals("1500.00", ((TextView) cards.getChildAt(0).findViewById(R.id.mt_amount)).getText().toString());
        assertEquals("Arjun Mehta (9876501234)", ((TextView) cards.getChildAt(0).findViewById(R.id.mt_rec_name)).getText().toString());
    }

    @Test
    public void sendChecksTheSmsPin() {
        EBDMTSendNew send = StandIn.senderLoggedIn("9123456780");
        ((RecyclerView) send.findViewById(R.id.recycler_view_recycler_view)).getChildAt(0).findViewById(R.id.sendButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.send_amount)).setText("100");
        ((EditText) sheet.findViewById(R.id.smsPin)).setText("1111");
        sheet.findViewById(R.id.bottomDialog_send).performClick();
        // A wrong pin is refused with a message that is read at once, and the balance stays at
        // 5000.00, so no transfer went out.
        assertEquals("Kindly Check SMS Pin", StandIn.dialogMessage());
        assertEquals(new BigDecimal("5000.00"), service.store.account.balance);
    }
}
