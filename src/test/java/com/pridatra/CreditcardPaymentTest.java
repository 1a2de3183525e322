/*
 * Exercises the credit-card bill payment form. fill sets every field and a payment option,
 * otpDialog submits the form and waits for the OTP dialog it opens, and submitOtp enters a code
 * there. One test pays with the issued OTP and checks the recorded payment, the success message,
 * the debit and the form reset. The other checks that an empty card number, an empty holder name,
 * an empty OTP and a wrong OTP are each refused without moving money.
 */
package com.pridatra;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import standin.Store;
import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreditcardPaymentTest {
    private WebService service;
    private CreditcardPayment screen;

    @Before
    public void setUp() {
        service = StandIn.server();
        StandIn.signIn(service);
        // started as the Credit Card Bill tile starts it: a plain explicit intent
        screen = Robolectric.buildActivity(CreditcardPayment.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditcardPayment.class)).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills every field with valid values. The payment option spinner is set to position 1, which
     * billPaidWithTheCustomersOtp expects to be recorded as option "2".
     */
    private void fill(String card) {
        type(R.id.edt_ccnumber, card);
        type(R.id.edt_chn, "Ravi Kumar");
        type(R.id.edt_mobno, "9123456780");
        type(R.id.edt_amt, "1000");
        type(R.id.edt_payee, "HDFC Credit Card");
        type(R.id.edt_remarks, "March bill");
        ((Spinner) screen.findViewById(R.id.sp_paymentOption)).setSelection(1);
    }

    /** Submits the form and returns the OTP dialog it opens. */
    private Dialog otpDialog() {
        screen.findViewById(R.id.btn_payment).performClick();
        // The latest dialog may be a progress or alert dialog; waiting for one that holds edt_otp
        // makes sure the OTP dialog itself is returned.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void submitOtp(Dialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.edt_otp)).setText(otp);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void billPaidWithTheCustomersOtp() {
        BigDecimal before = service.store.account.balance;
        // The count before paying is also the index at which the new payment will be appended.
        int payments = service.store.cardPayments.size();
        fill("4111111111111111");
        // Remarks with angle brackets and an ampersand, characters with special meaning in markup,
        // must reach the store unchanged.
        type(R.id.edt_remarks, "Bill <March & April>");
        Dialog dialog = otpDialog();
        submitOtp(dialog, service.store.lastOtp);

        // Waits for the store to record the payment before reading it back.
        StandIn.idleUntil(() -> service.store.cardPayments.size() > payments);
        Store.CardPayment paid = service.store.cardPayments.get(payments);
        assertEquals("Bill payment of Rs 1000.00 to HDFC Credit Card successful. Transaction no " + paid.trnNo, StandIn.awaitDialog());
        assertEquals("2", paid.option);
        assertEquals("Bill <March & April>", paid.remarks);
        // The typed amount of 1000 costs 1010.00, so the balance drops by 10.00 more than the
        // bill.
        assertEquals(before.subtract(new BigDecimal("1010.00")), service.store.account.balance);
        assertFalse(dialog.isShowing());
        // After success the card number is cleared, while the payee typed earlier stays in place.
        assertEquals("", ((EditText) screen.findViewById(R.id.edt_ccnumber)).getText().toString());
        assertEquals("HDFC Credit Card", ((EditText) screen.findViewById(R.id.edt_payee)).getText().toString());
    }

    @Test
    public void emptyFieldsAndAWrongOtpAreRefused() {
        // The empty form reports the card number first; with that typed, the holder name is
        // reported next, so the checks run in field order.
        screen.findViewById(R.id.btn_payment).performClick();
        assertEquals(screen.getString(R.string.plsentercradno), StandIn.awaitDialog());
        type(R.id.edt_ccnumber, "4111111111111111");
        screen.findViewById(R.id.btn_payment).performClick();
        assertEquals(screen.getString(R.string.plsentercradholdername), StandIn.awaitDialog());

        BigDecimal before = service.store.account.balance;
        fill("4111111111111111");
        Dialog dialog = otpDialog();
        // An empty OTP brings up the enter-OTP prompt rather than being sent.
        submitOtp(dialog, "");
        assertEquals(screen.getString(R.string.plsenterotp), StandIn.awaitDialog());
        submitOtp(dialog, service.store.lastOtp.equals("000000") ? "111111" : "000000");
        StandIn.idleUntil(() -> "Invalid OTP".equals(StandIn.dialogMessage()));
        // A wrong OTP leaves the dialog open for another try and the balance untouched.
        assertTrue(dialog.isShowing());
        assertEquals(before, service.store.account.balance);
    }
}
