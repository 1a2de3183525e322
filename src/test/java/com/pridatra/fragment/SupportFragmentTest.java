/*
 * Exercises the complaint features of the support tab in HomePage: registering a complaint through
 * the entry sheet, the sheet's refusals, and the status search with its rule of one field out of
 * two. Each test starts from openSupportTab, which signs in, keeps the banners as loaded, opens
 * the home and taps the profile nav item so SupportFragment's view is available. Results are read
 * from alert messages, the service's complaint list and the status dialog's rows. closeMessage
 * dismisses each alert and idles the main looper so the dismissal has run before the next step.
 */
package com.pridatra.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.pridatra.HomePage;
import com.pridatra.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.Store;
import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {
    private WebService service;
    private HomePage home;
    private View support;

    @Before
    public void openSupportTab() {
        service = StandIn.server();
        StandIn.signIn(service);
        BaseActivity.Constvalue.INSTANCE.setReqirebanner(false); // the banners (job 5) stay as loaded
        home = StandIn.home("");
        // Tapping the profile nav item brings up SupportFragment, and shown then returns it so its
        // view can be kept.
        home.findViewById(R.id.nav_profile).performClick();
        support = StandIn.shown(home, SupportFragment.class).getView();
    }

    @After
    public void closeHomes() {
        StandIn.closeHomes();
    }

    @Test
    public void registeredComplaintShowsInTheStatusList() {
        support.findViewById(R.id.ll_compentry).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((Spinner) sheet.findViewById(R.id.complainttype)).setSelection(3);
        ((EditText) sheet.findViewById(R.id.compdtls)).setText("IMPS to Arjun Mehta failed <urgent>");
        ((EditText) sheet.findViewById(R.id.ePin)).setText(service.store.account.smsPin);
        // The sheet is submitted with spinner position 3, stored as the type "Money Transfer". The
        // details keep their angle brackets exactly as typed, and the PIN is the account's own, so
        // the PIN check passes.
        sheet.findViewById(R.id.btn_comsumbit).performClick();

        // The new ID C1003 follows the two complaints already in the store, which is also why the
        // new one is read at index 2.
        assertEquals("Complaint registered. Complaint ID C1003", StandIn.awaitDialog());
        assertFalse(sheet.isShowing());
        Store.Complaint added = service.store.complaints.get(2);
        assertEquals("Money Transfer", added.type);
        assertEquals("IMPS to Arjun Mehta failed <urgent>", added.text);
        closeMessage();

        support.findViewById(R.id.ll_compstatus).performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        ((CheckBox) status.findViewById(R.id.chknotRem)).setChecked(true);
        // Ticking chknotRem lets the search run with neither an ID nor a date, which the third
        // test shows is refused otherwise.
        status.findViewById(R.id.btn_sumbit).performClick();

        RecyclerView rows = status.findViewById(R.id.rv_complaintstatus);
        // The wait needs three rows: the two seeded complaints plus the one just registered.
        StandIn.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("C1001", "C1002", "C1003"), StandIn.rowTexts(rows, R.id.comp_id));
        assertEquals("Amount refunded to wallet", text(rows.getChildAt(0), R.id.comp_reply));
        // Child 2 is the third row, the complaint just registered, and its status starts as
        // "Open".
        View mine = rows.getChildAt(2);
        assertEquals("Money Transfer", text(mine, R.id.comp_type));
        assertEquals("IMPS to Arjun Mehta failed <urgent>", text(mine, R.id.comp_desc));
        assertEquals("Open", text(mine, R.id.comp_status));
    }

    @Test
    public void registerRefusesNoTypeNoDetailsAndAWrongPin() {
        support.findViewById(R.id.ll_compentry).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View submit = sheet.findViewById(R.id.btn_comsumbit);

        // The refusals come in order: no type, then no details, then a wrong PIN. Each later field
        // is filled only after the earlier refusal is seen.
        submit.performClick();
        assertEquals(home.getString(R.string.plsslctcmplnttype), StandIn.dialogMessage());
        closeMessage();

        ((Spinner) sheet.findViewById(R.id.complainttype)).setSelection(1);
        submit.performClick();
        assertEquals(home.getString(R.string.plsslctcmplnt), StandIn.dialogMessage());
        closeMessage();

        ((EditText) sheet.findViewById(R.id.compdtls)).setText("Recharge failed");
        ((EditText) sheet.findViewById(R.id.ePin)).setText("9999");
        submit.performClick();
        // "9999" is not the account's PIN here, so the last refusal comes from the PIN check.
        assertEquals(home.getString(R.string.pinentercorrect), StandIn.dialogMessage());

        // The sheet stays open after a refusal, and none of the refused submits added to the
        // store's two complaints.
        assertTrue(sheet.isShowing());
        assertEquals(2, service.store.complaints.size());
    }

    @Test
    public void statusAsksForExactlyOneOfIdAndDateAndShowsARefusal() {
        support.findViewById(R.id.ll_compstatus).performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        View submit = status.findViewById(R.id.btn_sumbit);

        submit.performClick();
        // The empty-submit and both-fields messages differ only in "any" and "only", so each is
        // compared in full, trailing space included.
        assertEquals("Please fill any one from Complaint ID  OR Complaint Date ", StandIn.dialogMessage());
        closeMessage();

        ((EditText) status.findViewById(R.id.complaint_id)).setText("C9999");
        submit.performClick();
        assertEquals("No complaint found", StandIn.awaitDialog());
        // An unknown ID still sets an adapter on the list, with zero rows, rather than leaving it
        // unset.
        assertEquals(0, ((RecyclerView) status.findViewById(R.id.rv_complaintstatus)).getAdapter().getItemCount());
        closeMessage();

        status.findViewById(R.id.setstatusdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Accepting the picker with its preset date fills the date field, and idling lets that
        // callback run. The submit then has both an ID and a date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        assertEquals("Please fill only one from Complaint ID  OR Complaint Date ", StandIn.dialogMessage());
    }

    private static void closeMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the tap lets the dismissal run before the test looks up the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
