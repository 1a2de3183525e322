/*
 * Drives the payment gateway screen PAUPGActivity through its charge list, its amount checks and
 * both answers the PayU checkout can give. setUp signs in, copies the account's KYC status into
 * CommonGeSe, opens the screen with a plain explicit intent and moves the clock on two seconds.
 * Each test then types an amount, taps pay, confirms the dialog and reads the resulting order from
 * service.store.pgOrders. The paid or unpaid switch set by answerPaidInTests is static, so
 * tearDown puts it back to unpaid for the next test.
 */
package com.pridatra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.GetSet.CommonGeSe;
import com.payu.checkoutpro.PayUCheckoutPro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import standin.Store;
import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PAUPGActivityTest {
    private WebService service;
    private PAUPGActivity screen;

    @Before
    public void setUp() {
        service = StandIn.server();
        Store.Account account = StandIn.signIn(service);
        // The status is set before the activity is built, so it is already in place when setup()
        // runs the screen's creation.
        CommonGeSe.GeSe.INSTANCE.setKYCS(account.kycStatus);
        // started as the Online Topup / fees / rent tiles start it: a plain explicit intent
        screen = Robolectric.buildActivity(PAUPGActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PAUPGActivity.class)).setup().get();
        // the device has been up for more than the screen's one-second repeat guard
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        PayUCheckoutPro.answerPaidInTests(false);
    }

    /**
     * Tests call this first, so the screen's own charge load has bound its adapter before they tap
     * anything.
     */
    private RecyclerView charges() {
        RecyclerView list = screen.findViewById(R.id.list_chargedetails);
        StandIn.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    private void pay(String amount) {
        ((EditText) screen.findViewById(R.id.amount_et)).setText(amount);
        screen.findViewById(R.id.pay_now_button).performClick();
    }

    private Store.PgOrder orderWhen(String status) {
        // The wait ends when any order has the wanted status, but the order returned is simply the
        // map's first. This fits tests in which a single order reaches the service.
        StandIn.idleUntil(() -> service.store.pgOrders.values().stream().anyMatch(o -> o.status.equals(status)));
        return service.store.pgOrders.values().iterator().next();
    }

    @Test
    public void chargesListedThenAnUnpaidCheckoutIsReportedFailed() {
        RecyclerView list = charges();
        assertEquals(List.of("Credit Card All", "Debit Card All", "Net Banking All", "UPI All"), StandIn.rowTexts(list, R.id.row_title));
        // Index 2 is the third row, "Net Banking All", whose charge is shown as "10.00 Flat".
        assertEquals("10.00 Flat", StandIn.rowTexts(list, R.id.row_amount).get(2));
        // The balance is captured here so the end of the test can show that a failed payment
        // leaves it unchanged.
        BigDecimal before = service.store.account.balance;

        pay("500");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation shows the typed amount, so "500" appears as "Amount : 500" before
        // anything is sent.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Amount : 500"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the PayU stand-in answers unpaid: the failure goes back to the service and is shown
        Store.PgOrder order = orderWhen("Failed");
        // The typed "500" is stored with two decimals. BigDecimal.equals also compares scale, so a
        // stored 500 with scale 0 would not equal "500.00".
        assertEquals(new BigDecimal("500.00"), order.amount);
        assertEquals("Transaction " + order.id + " recorded as failed", StandIn.awaitDialog());
        assertEquals(before, service.store.account.balance);
    }

    @Test
    public void anAutoStartFillsInItsAmount() {
        // The extras Auto=1 and amt="300" make the screen copy amt into the amount field on start,
        // with no tap.
        PAUPGActivity auto = Robolectric.buildActivity(PAUPGActivity.class, new Intent(RuntimeEnvironment.getApplication(), PAUPGActivity.class)
                .putExtra("Auto", 1).putExtra("amt", "300")).setup().get();
        assertEquals("300", ((EditText) auto.findViewById(R.id.amount_et)).getText().toString());
    }

    @Test
    public void amountChecksAndThePaidBranch() {
        charges();
        // An empty amount and a zero amount are refused with two different string resources.
        pay("");
        assertEquals(screen.getString(R.string.plsenteramnt), StandIn.awaitDialog());
        pay("0");
        assertEquals(screen.getString(R.string.plsentercrectamnt), StandIn.awaitDialog());

        // paid: the amount is cleared and the order is left to the gateway's confirmation
        PayUCheckoutPro.answerPaidInTests(true);
        pay("250");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the cleared field first means the paid answer has been handled before the
        // order's status is read.
        StandIn.idleUntil(() -> ((EditText) screen.findViewById(R.id.amount_et)).getText().length() == 0);
        assertEquals("Initiated", orderWhen("Initiated").status);
    }
}
