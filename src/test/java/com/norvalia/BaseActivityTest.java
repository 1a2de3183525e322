/*
 * Tests BaseActivity's shared helpers with a signed-in account. The refresh icon in
 * progress_layout fetches the balance, shows it with two decimals and stores it in CommonGeSe. A
 * wrong PIN shows the service's refusal and keeps the stored balance. checkSMSPin reports each
 * failure through getErrorSMSPin, and validateDate refuses a from date after the to date.
 */
package com.norvalia;

import android.widget.TextView;

import com.norvalia.GetSet.CommonGeSe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;
import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private WebService service;
    private BaseActivity activity;

    @Before
    public void setUp() {
        service = StandIn.server();
        StandIn.signIn(service);
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // progress_layout supplies the refresh icon and the balance view that the tests click and
        // read.
        activity.setContentView(R.layout.progress_layout);
    }

    @Test
    public void refreshIconAsksTheServiceForTheBalance() {
        // 1234.5 is expected back as 1234.50 in the dialog, the view and CommonGeSe.
        service.store.account.balance = new java.math.BigDecimal("1234.5");
        activity.findViewById(R.id.iv_refresh).performClick();

        assertEquals("1234.50", StandIn.awaitDialog());
        assertEquals("1234.50", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("1234.50", CommonGeSe.GeSe.INSTANCE.getBal());
    }

    @Test
    public void refreshShowsTheRefusalOfAWrongPin() {
        CommonGeSe.GeSe.INSTANCE.setSmspwd("0000");
        activity.findViewById(R.id.iv_refresh).performClick();

        assertEquals("Invalid Mobile No or SMS PIN", StandIn.awaitDialog());
        // The stored balance still equals the account's, formatted by Store.money, as it was after
        // sign-in.
        assertEquals(Store.money(service.store.account.balance), CommonGeSe.GeSe.INSTANCE.getBal());
    }

    @Test
    public void checkSMSPinNamesEachFailure() {
        // Empty, too short ("12"), then a wrong PIN ("9999"), each with its own message; only the
        // account's PIN passes.
        assertFalse(activity.checkSMSPin(activity, ""));
        assertEquals(activity.getString(R.string.plsentersmspin), activity.getErrorSMSPin());
        assertFalse(activity.checkSMSPin(activity, "12"));
        assertEquals(activity.getString(R.string.plsdigitsmspin), activity.getErrorSMSPin());
        assertFalse(activity.checkSMSPin(activity, "9999"));
        assertEquals(activity.getString(R.string.pinentercorrect), activity.getErrorSMSPin());
        assertTrue(activity.checkSMSPin(activity, service.store.account.smsPin));
    }

    @Test
    public void validateDateRefusesAReversedRange() {
        // A BaseActivity that was never created is enough, since validateDate is given the Context
        // to use.
        BaseActivity helper = new BaseActivity();
        // The two dates differ only in their first value: 1 then 2 passes, while 3 then 2 is
        // refused because the from date falls after the to date.
        assertTrue(helper.validateDate(activity, 1, 2024, 1, 2, 2024, 1, "validatebothFromToDate"));
        assertFalse(helper.validateDate(activity, 3, 2024, 1, 2, 2024, 1, "validatebothFromToDate"));
        assertEquals("Please enter proper date", StandIn.dialogMessage());
    }
}
