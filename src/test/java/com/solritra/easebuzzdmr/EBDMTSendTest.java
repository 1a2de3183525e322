package com.solritra.easebuzzdmr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older send screen, which nothing in the app starts: started directly, its bank list loaded. */
@RunWith(RobolectricTestRunner.class)
public class EBDMTSendTest {
    /**
     * Fresh for each test; its store balance shows what the screen's calls charged.
     */
    private WebService service;
    private EBDMTSend screen;

    @Before
    public void setUp() {
        service = StandIn.server();
        StandIn.signIn(service);
        screen = Robolectric.buildActivity(EBDMTSend.class, new Intent(RuntimeEnvironment.getApplication(), EBDMTSend.class)).setup().get();
        // The screen calls the service on start behind a progress dialog, so no test acts before
        // that dialog closes.
        StandIn.awaitProgressClosed();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void sendsToASavedBeneficiaryAfterVerifyingTheAccount() {
        type(R.id.rec_mobno, "9123456780");
        screen.findViewById(R.id.getdetails).performClick();
        // Getting details is a service call; the beneficiary picker is read once its progress
        // dialog has closed.
        StandIn.awaitProgressClosed();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView saved = picker.findViewById(R.id.rv_beneficiary);
        assertEquals(List.of("Sunita Devi", "Arjun Mehta"), StandIn.rowTexts(saved, R.id.mt_bankname));
        ((EditText) picker.findViewById(R.id.dialog_et_operator)).setText("arj");
        assertEquals(List.of("Arjun Mehta"), StandIn.rowTexts(saved, R.id.mt_bankname));
        // Picking a saved beneficiary fills the bank name and the account number fields.
        saved.getChildAt(0).performClick();
        assertEquals("HDFC Bank", text(R.id.selectbank));
        assertEquals("50100234567890", text(R.id.acno));

        // The verification call fills the recipient name from the service's answer.
        screen.findViewById(R.id.btnVerify).performClick();
        assertEquals("Account Verification Done Successfully \n Acc Name: Arjun Mehta\n IFSC: HDFC0000123", StandIn.awaitDialog());
        assertEquals("Arjun Mehta", text(R.id.rec_name));

        type(R.id.send_amount, "500");
        ((Spinner) screen.findViewById(R.id.paymentOption)).setSelection(2);
        screen.findViewById(R.id.btnSubmit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The amount appears as typed (500), while the result message below formats it as 500.00.
        assertEquals("Accno: 50100234567890\nIFSC: HDFC0000123\nAmount: 500\nMode: NEFT", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        String done = StandIn.awaitDialog();
        assertTrue(done, done.startsWith("Rs 500.00 sent to Arjun Mehta A/c 50100234567890"));
        // 3.00 for the verification, 500.00 and the NEFT charge of 5.00 for the transfer
        assertEquals(new BigDecimal("4492.00"), service.store.account.balance);
    }

    @Test
    public void submitNeedsTheBeneficiaryNameAndSendsItAsTyped() {
        screen.findViewById(R.id.selectbank).performClick();
        RecyclerView banks = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_banklist);
        List<String> names = StandIn.rowTexts(banks, R.id.desc);
        assertEquals(List.of("State Bank of India", "HDFC Bank", "ICICI Bank", "Axis Bank", "Punjab National Bank"), names);
        // Axis Bank is found by name rather than by a fixed position in the list.
        banks.getChildAt(names.indexOf("Axis Bank")).performClick();
        // Choosing a bank fills in its IFSC.
        assertEquals("UTIB0000001", text(R.id.ifsc));

        type(R.id.rec_mobno, "9123456780");
        type(R.id.acno, "917010012345678");
        // With no beneficiary name, the screen stops before any service call, shows the message at
        // once and moves focus to the name field.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Beneficiary Name", StandIn.dialogMessage());
        assertTrue(screen.findViewById(R.id.rec_name).hasFocus());

        // A name containing an ampersand must come back unchanged in the service's result message.
        type(R.id.rec_name, "Lakshmi & Sons");
        type(R.id.send_amount, "500");
        ((Spinner) screen.findViewById(R.id.paymentOption)).setSelection(2);
        screen.findViewById(R.id.btnSubmit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String done = StandIn.awaitDialog();
        assertTrue(done, done.startsWith("Rs 500.00 sent to Lakshmi & Sons A/c 917010012345678"));
    }
}
