/*
 * Drives the credit-card refund screen under Robolectric against the server returned by
 * StandIn.server(), whose store holds the card payments, the account balance and the last issued
 * OTP. setUp signs in and opens the screen, then waits for the list and keeps the second row, the
 * failed payment. generateOtp and submitOtp act on that row's own OTP views. The tests check three
 * things: a correct OTP refunds the payment and marks it, a wrong one changes nothing, and the
 * status filter narrows the list.
 */
package com.pridatra;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import standin.Store;
import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CreditCardRefundTest {
    private WebService service;
    private Store.CardPayment failed;
    private CreditCardRefund screen;
    private RecyclerView list;
    private View row;

    @Before
    public void setUp() {
        service = StandIn.server();
        StandIn.signIn(service);
        // The first store payment with status Failed; get() throws if there is none, so every test
        // here depends on the store holding one.
        failed = service.store.cardPayments.stream().filter(c -> c.status.equals("Failed")).findFirst().get();
        // started as the Credit Card Bill Refund report tile starts it: a plain explicit intent
        screen = Robolectric.buildActivity(CreditCardRefund.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditCardRefund.class)).setup().get();

        // today's card payments, all statuses
        list = screen.findViewById(R.id.recyclerview);
        // The list is filled asynchronously, so rows are read only once an adapter is set.
        StandIn.idleUntil(() -> list.getAdapter() != null);
        assertEquals(List.of("Success", "Failed"), StandIn.rowTexts(list, R.id.trnstatus));
        // Index 1 follows the order just asserted: the Success row first, the Failed row second.
        row = list.getChildAt(1);
        assertEquals(failed.trnNo, text(row, R.id.trnid));
        assertEquals("1500.00", text(row, R.id.Amount));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void generateOtp() {
        row.findViewById(R.id.txt_genrateotp).performClick();
        // btn_otp turning visible marks that the OTP request finished, so the dialog message is
        // read only after that.
        StandIn.idleUntil(() -> row.findViewById(R.id.btn_otp).getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.otpgenerate), StandIn.dialogMessage());
    }

    private void submitOtp(String otp) {
        ((EditText) row.findViewById(R.id.edit_otp)).setText(otp);
        row.findViewById(R.id.btn_otp).performClick();
    }

    @Test
    public void failedPaymentRefundedWithTheOtp() {
        BigDecimal before = service.store.account.balance;
        generateOtp();
        // lastOtp is the code the store issued for this request, so this is the correct OTP.
        submitOtp(service.store.lastOtp);

        StandIn.idleUntil(() -> row.findViewById(R.id.btn_otp).getVisibility() == View.GONE);
        // 1515.00 is 15.00 more than the 1500.00 amount shown in the row, and the balance must
        // grow by exactly that sum.
        assertEquals("Refund of Rs 1515.00 credited to wallet", StandIn.dialogMessage());
        assertEquals("Refunded", failed.status);
        assertEquals(before.add(new BigDecimal("1515.00")), service.store.account.balance);
    }

    @Test
    public void wrongOtpRefundsNothing() {
        BigDecimal before = service.store.account.balance;
        generateOtp();
        // Picks whichever of the two codes differs from the issued one, so the OTP is wrong
        // whatever the store issued.
        submitOtp(service.store.lastOtp.equals("000000") ? "111111" : "000000");

        StandIn.idleUntil(() -> "Invalid OTP".equals(StandIn.dialogMessage()));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_otp).getVisibility());
        assertEquals("Failed", failed.status);
        assertEquals(before, service.store.account.balance);

        // the row's holder is bound to the other row, as RecyclerView does with a holder scrolled away
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), 0);
        // After the holder is rebound to the Success row, its OTP button must be hidden again. The
        // open OTP entry of the failed payment must not stay on a reused holder.
        assertEquals(View.GONE, row.findViewById(R.id.btn_otp).getVisibility());
    }

    @Test
    public void filterListsTheChosenStatusOnly() {
        screen.findViewById(R.id.fab_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((Spinner) filter.findViewById(R.id.trn_status)).setSelection(3);
        // With status position 3 chosen just above, the report is expected to hold only the failed
        // payment.
        filter.findViewById(R.id.btn_trnreport).performClick();

        // The list is reloaded asynchronously, so the test waits until exactly one row remains.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of(failed.trnNo), StandIn.rowTexts(list, R.id.trnid));
    }
}
