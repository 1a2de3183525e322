/*
 * Opens ChangeSMSPin from the profile menu. A good change sets the PIN on the service and in
 * CommonGeSe and clears the new-PIN field. The service then accepts the new PIN, while the screen
 * refuses the old one as the current PIN. Three-digit and mismatched new PINs are refused at once
 * by the screen; an unchanged PIN passes those checks and is refused only by the service, whose
 * answer the test awaits.
 */
package com.pridatra;

import android.app.Application;
import android.widget.EditText;

import com.norvalia.GetSet.CommonGeSe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;

/** Job 19: the SMS PIN changes on the service, and the next PIN check takes the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangeSMSPinTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WebService service;
    private ChangeSMSPin screen;

    @Before
    public void open() {
        service = StandIn.server();
        StandIn.signInWithProfile(service);
        screen = Robolectric.buildActivity(ChangeSMSPin.class, StandIn.tapProfileMenu(app.getString(R.string.change_smspin))).setup().get();
    }

    @After
    public void closeHome() {
        StandIn.closeHomes();
    }

    private void change(String old, String next, String confirm) {
        ((EditText) screen.findViewById(R.id.edt_oldpin)).setText(old);
        ((EditText) screen.findViewById(R.id.edt_newpin)).setText(next);
        ((EditText) screen.findViewById(R.id.edt_confirmpin)).setText(confirm);
        screen.findViewById(R.id.btn_changepin).performClick();
    }

    @Test
    public void newPinIsTheOneCheckedFromThenOn() {
        // 4321 is the account's starting PIN; the other test confirms that the service still holds
        // it.
        change("4321", "2580", "2580");

        StandIn.idleUntil(() -> "SMS PIN changed successfully".equals(StandIn.dialogMessage()));
        assertEquals("2580", service.store.account.smsPin);
        assertEquals("2580", CommonGeSe.GeSe.INSTANCE.getSmspwd());
        assertEquals("", ((EditText) screen.findViewById(R.id.edt_newpin)).getText().toString());

        // the service takes the new PIN (the balance refresh sends it) and the screen's check refuses the old one
        screen.findViewById(R.id.iv_refresh).performClick();
        // 5000.00 is the account's balance, shown only once the service accepts the new PIN sent
        // with the refresh.
        StandIn.idleUntil(() -> "5000.00".equals(StandIn.dialogMessage()));
        // The old PIN now fails the screen's own check, so the dialog is up at once and the
        // service keeps 2580.
        change("4321", "1357", "1357");
        assertEquals(app.getString(R.string.pinentercorrect), StandIn.dialogMessage());
        assertEquals("2580", service.store.account.smsPin);
    }

    @Test
    public void aShortMismatchedOrUnchangedPinIsRefused() {
        // A three-digit new PIN is refused by the screen's length check.
        change("4321", "258", "258");
        assertEquals(app.getString(R.string.plsdigitsmspin), StandIn.dialogMessage());
        change("4321", "2580", "2581");
        assertEquals(app.getString(R.string.pinnotmatch), StandIn.dialogMessage());

        // An unchanged PIN passes every check on the screen, so its refusal comes from the service
        // and is awaited.
        change("4321", "4321", "4321");
        StandIn.idleUntil(() -> "New SMS PIN must differ from the current one".equals(StandIn.dialogMessage()));
        assertEquals("4321", service.store.account.smsPin);
    }
}
